package com.lanronex.baselottery.application.ui;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanronex.baselottery.R;

/**
 * Slides the main content aside to uncover the menu and back. It listens to its own animations to
 * chain a reload.
 */
public class MenuAnimation implements Animation.AnimationListener {
	
	private boolean 		menuVisible_;
	private FrameLayout 	menuView_;
	private LinearLayout 	mainView_;
	private int 			menuWidth_;
	private int 			mainWidth_;
	private int 			btWidth_;
	
	private static final int ANIMATION_DURATION = 150;
	private boolean forceShow_;
	
	/**
	 * MenuAnimation's Constructor
	 * 
	 * @param  menuView
	 * Menu's main view
	 * @param  mainView
	 * Container with all content.
	 * It is used to move the layout aside to show
	 * the Menu and return it to the original position.
	 */
	public MenuAnimation(FrameLayout menuView, LinearLayout mainView) {

		menuVisible_ = false;
		menuView_ = null;
		mainView_ = null;

		menuWidth_ = 0;
		mainWidth_ = 0;
		btWidth_ = 0;

		forceShow_ = false;
		
		menuView_ = menuView;
		mainView_ = mainView;
	}
	
	/**
	 * Function to retrieved boolean value containing
	 * if the menu is currently being displayed or not.
	 * 
	 * @return boolean
	 */
	public boolean IsMenuVisible() {
		return menuVisible_;
	}
	
	/**
	 * Function called to reload the menu view: hides the menu
	 * and shows it again once the hide animation has ended.
	 * 
	 * @return void
	 */
	public void reloadMenu() {
		// force show and force hide to refresh layout
		forceShow_ = true;
		// onAnimationEnd then sees forceShow_ and shows the menu again. If widths are still zero,
		// no animation runs and no show follows.
		hideMenu();
	}

	/**
	 * Function to calculate the width of menu and main view
	 * used later when showing or hiding the menu
	 * 
	 * @return void
	 */
	private void calculateWidths() {
		
		Button bt = (Button)mainView_.findViewById(R.id.menu_button);

		// Without the menu button the widths keep their old values, zero before the first success.
		if (bt != null) {
			mainWidth_ = mainView_.getWidth();
			btWidth_   = bt.getWidth();
			// The button width is left out so the button stays visible. Example: 480 minus 80
			// gives 400.
			menuWidth_ = mainView_.getChildAt(0).getWidth() - btWidth_;

			ViewGroup.LayoutParams menuParam = menuView_.getLayoutParams();  
			menuParam.width = menuWidth_; 
			menuView_.setLayoutParams(menuParam);
			menuView_.requestLayout();
		}
	}
	
	/**
	 * Function to make menu visible when after left to right slide animation
	 * 
	 * @return void
	 */
	public void showMenu() {
	
		menuVisible_ = true;

		calculateWidths();

		if (mainWidth_ > 0 &&  menuWidth_ > 0) {
			
			// Setup the appearance animation
			Animation animation = new TranslateAnimation(0, (float)1.0 - ((float)btWidth_ / (float)menuWidth_), 0, 0);
		    
			animation.setAnimationListener(this);

			animation.setDuration(ANIMATION_DURATION);
			// Holds the end state until onAnimationEnd clears the animation.
			animation.setFillAfter(true);
			
			// Content moves right by the menu width. The negative right padding keeps its width,
			// for example 400 and -400.
			mainView_.setPadding(menuWidth_, 0, menuWidth_ * -1, 0);
			mainView_.requestLayout();

			// Start animating the image
			mainView_.startAnimation(animation);
		}
	}
	
	/**
	 * Function to hide menu when after right to left slide animation
	 * 
	 * @return void
	 */
	public void hideMenu() {
		
		// Cleared even when no animation runs because widths are unknown.
		menuVisible_ = false;

		// Uses widths from the last showMenu; nothing is recomputed here.
		if (mainWidth_ > 0 &&  menuWidth_ > 0) {
			
			// Setup the disappearance animation
			Animation animation = new TranslateAnimation((float)1.0 - ((float)btWidth_ / (float)mainWidth_), 0, 0, 0);
			
			animation.setAnimationListener(this);
			
			animation.setDuration(ANIMATION_DURATION);
			animation.setFillAfter(true);

			mainView_.setPadding(0, 0, 0, 0);
			mainView_.requestLayout();
			
			// Start animating the image
			mainView_.startAnimation(animation);
		}
	}

	/**
	 * Listener function used to react on slide animations
	 * 
	 * @param  animation
	 * the new started animation
	 */	
	@Override
	public void onAnimationStart(Animation animation) { /* Do Nothing */ }

	/**
	 * Listener function used to react on slide animations
	 * Clear the old view and the invalidate it to refresh layout
	 * 
	 * @param  animation
	 */
	@Override
	public void onAnimationEnd(Animation animation) { 
		
		mainView_.clearAnimation();
		mainView_.invalidate();
		
		if (forceShow_) {
			// If menu is being reloaded, it is necessary that
			// it is shown again to refresh the menu layout
			menuView_.postDelayed(new Runnable() {
				public void run() { 
					showMenu();
				}
			}, ANIMATION_DURATION);

			// Cleared so that one reload shows the menu only once.
			forceShow_ = false;
		}
	}

	/**
	 * Listener function used to react on slide animations
	 * 
	 * @param  animation
	 */
	@Override
	public void onAnimationRepeat(Animation animation) { /* Do Nothing */ }	

}
