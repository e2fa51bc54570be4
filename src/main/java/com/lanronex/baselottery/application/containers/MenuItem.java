package com.lanronex.baselottery.application.containers;

import com.lanronex.baselottery.application.fragments.BaseFragment;

/**
 * One menu entry. The settings fragment and the delete flag are fixed at construction.
 */
public class MenuItem {
    
    private String title_;
    private boolean canDelete_;
    private int imageId_;
    private BaseFragment fragment_;
    
    private boolean haveSettings_;
    private BaseFragment settingsFragment_;
    
    public MenuItem(String title, int imageId, BaseFragment fragment, BaseFragment settingsFragment, boolean canDelete) {
        title_ = title;
        imageId_ = imageId;
        fragment_ = fragment;

        // The settings flag is derived once from the settings fragment: a null fragment means no
        // settings screen.
        if (settingsFragment == null) {
            haveSettings_ = false;
        } else {
            haveSettings_ = true;
        }

        settingsFragment_ = settingsFragment;
        canDelete_ = canDelete;
    }
    
    /**
     * A null title is returned as "", so callers can use the result without a null check.
     */
    public String getTitle() {
        return title_ == null ? "" : title_;
    }
    
    public boolean canDelete() {
        return canDelete_;
    }
    
    public int getImageId() {
        return imageId_;
    }
    
    public BaseFragment getFragment() {
        return fragment_;
    }
    
    /**
     * Checking if we have a settings screen assigned with the game.
     * @return true when there is a settings screen for this game, otherwise false.
     */
    public boolean haveSettings() {
        return haveSettings_;
    }
    
    /**
     * Returning the settings fragment (when one exists).
     * @return Fragment for settings.
     */
    public BaseFragment getSettingsFragment() {
        return settingsFragment_;
    }

}
