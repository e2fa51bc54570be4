/*
 * Abstract base for the slide-in menu screen. Subclasses supply the list adapter, and setViewData
 * fills the list and wires the feedback and about entries. onStart builds a single MenuAnimation
 * from the menu view's parent frame and the activity's main layout, so setViewData must run before
 * it. Until that animation exists, the show, hide, invert and reload calls do nothing.
 */
package com.lanronex.baselottery.application.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanronex.baselottery.R;
import com.lanronex.baselottery.application.MainActivity;
import com.lanronex.baselottery.application.ui.MenuAnimation;

public abstract class MenuFragment extends BaseFragment {
    // MENU
    private MenuAnimation menuAnimation_ = null;
    private LinearLayout menuView_;
    private ListView menulistView_;

    public abstract ListAdapter getMenuApapter(MainActivity mainActivity);

    public void reloadMenu() {
        if (menuAnimation_ != null && menuAnimation_.IsMenuVisible()) {
            menuAnimation_.reloadMenu();
        }
    }

    public void showMenu() {
        if (menuAnimation_ != null && !menuAnimation_.IsMenuVisible()) {
            // The adapter is rebuilt every time the menu opens, so its entries reflect the
            // activity's state at that moment.
            menulistView_.setAdapter(getMenuApapter((MainActivity) getActivity()));
            menuAnimation_.showMenu();
        }
    }

    public void hideMenu() {
        if (menuAnimation_ != null && menuAnimation_.IsMenuVisible()) {
            menuAnimation_.hideMenu();
        }
    }

    public void invertMenu() {
        // Toggles between open and closed based on the animation's current visibility.
        if (isJEMenuVisible()) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    public boolean isJEMenuVisible() {
        return menuAnimation_ != null && menuAnimation_.IsMenuVisible();
    }


    private void addFeedback(View view) {
        // Feedback
        view.findViewById(R.id.menu_feedback).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((MainActivity) getActivity()).loadScreen(new FeedbackFragment());
            }
        });
    }

    private void addAbout(View view) {
        // About
        view.findViewById(R.id.menu_about).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((MainActivity) getActivity()).loadScreen(new AboutFragment());
            }
        });
    }

    @Override
    public int screenLocation() {
        return SCREEN_LOCATION_MENU;
    }

    @Override
    public String getNameTag() {
        return "SCREEN_MENU";
    }

    @Override
    public int getLayout() {
        return R.layout.base_menu;
    }

    @Override
    public void setViewData(View view) {
        menuView_ = (LinearLayout) view;
        menulistView_ = (ListView) menuView_.findViewById(R.id.menu_listview);
        menulistView_.setAdapter(getMenuApapter((MainActivity) getActivity()));
        addFeedback(view);
        addAbout(view);
    }

    @Override
    public void isDestroying() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard means later onStart calls reuse the existing animation instead of building
        // another one around the same views.
        if (menuAnimation_ == null) {
            // the root view
            LinearLayout rootView = (LinearLayout) getActivity().findViewById(R.id.main);
            menuAnimation_ = new MenuAnimation((FrameLayout) menuView_.getParent(), rootView);
        }
    }
}
