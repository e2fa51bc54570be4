/*
 * Hosts the app's fragment navigation: it places each screen fragment into a list, panel or popup
 * container and records it in a FragmentStack so back presses and reloads can unwind it. On create
 * it picks a layout by SDK level, enables tablet mode only if the layout contains the tablet
 * container, and sizes the containers for the current orientation. It then sets up the ad view and
 * loads the initial screen supplied by the subclass. The subclass also supplies the menu fragment,
 * and every menu call is passed to it. The activity shows announcement dialogs and updates the
 * unread-news badge when one is read.
 */
package com.lanronex.baselottery.application;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lanronex.baselottery.R;
import com.lanronex.baselottery.application.asynctask.IAnnouncerAsyncTask;
import com.lanronex.baselottery.application.containers.AnnouncementData;
import com.lanronex.baselottery.application.fragments.BaseFragment;
import com.lanronex.baselottery.application.fragments.FragmentStack;
import com.lanronex.baselottery.application.fragments.MenuFragment;
import com.lanronex.baselottery.application.fragments.adapter.AnnouncementAdapter;
import com.lanronex.baselottery.application.sqlite.BaseSettings;
import com.lanronex.baselottery.application.sqlite.GenSettings;
import com.lanronex.baselottery.application.ui.Announcer;
import com.lanronex.baselottery.application.ui.IAnnouncer;

public abstract class MainActivity extends FragmentActivity implements IAnnouncerAsyncTask, IAnnouncer
{
	/**
	 * Static and mutable, so a single value covers every instance; when true the ad view is hidden
	 * instead of loaded.
	 */
	public static boolean IS_FULL_VERSION_APPLICATION = false;

	private boolean isTablet_ = false;
	/**
	 * Set in onDestroy so that loadScreen stops adding fragments once the activity is gone.
	 */
	private boolean isDestroyed_ = false;

	/**
	 * Mirrors the fragments added through setFragmentTransaction, with the latest screen on top;
	 * back navigation and reloadScreen pop from it.
	 */
	private FragmentStack fragmentStack = null;
	private MenuFragment menuFragment = null;

	/**
	 * Final, so subclasses customize only through getInitialScreen and getMenuFragment. The order
	 * matters: the layout must be set before tablet detection and fixScreenDimension look up
	 * views, and the menu fragment must exist before loadScreen calls hideMenu.
	 */
	@Override
	public final void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

    Crashlytics.start(this);

		// Devices above API 8 get the main layout; API 8 and lower get an alternate layout.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			setContentView(R.layout.main);
		} else {
			setContentView(R.layout.main_2_2);
		}

		fragmentStack = new FragmentStack();

		/** verifica se o usuario usa um tablet */
		if (findViewById(R.id.main_tablet) != null)
		{
			// The tablet flag is stored in BaseSettings as well as in this activity.
			BaseSettings.getInstance(MainActivity.this).setIsTablet();
			isTablet_ = true;
		}

		fixScreenDimension(getResources().getConfiguration().orientation);

		menuFragment = getMenuFragment();

		checkForAdvertise();

		loadScreen(getInitialScreen());
	}

	public void reloadMenu()
	{
    this.menuFragment.reloadMenu();
	}

	public void hideMenu()
	{
    this.menuFragment.hideMenu();
	}

	public void invertMenu()
	{
    this.menuFragment.invertMenu();
	}

	private void checkForAdvertise()
	{
		// Uses the same API level check that selects the main layout, so older devices never look
		// up the ad view.
		if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO )
		{
			// Posting to a Handler defers the lookup until after onCreate returns; the ad view is
			// taken to be the first child of the advertise LinearLayout.
			new Handler().post( new Runnable()
			{
				@Override
				public void run()
				{
					final AdView adLayout = (AdView) ( (LinearLayout)findViewById( R.id.advertise ) ).getChildAt( 0 );

					if ( !IS_FULL_VERSION_APPLICATION )
					{
						MainActivity.this.runOnUiThread( new Runnable()
						{
							@Override
							public void run()
							{
								// Any exception while enabling the view or requesting an ad is
								// swallowed, so the screen stays usable without ads.
								try
								{
									adLayout.setEnabled( true );
									adLayout.setVisibility( View.VISIBLE  );

									AdRequest adRequest = new AdRequest.Builder()
					        	.addTestDevice( AdRequest.DEVICE_ID_EMULATOR )
					        	.addTestDevice( "E900FB2A26E49A4FCCF5B31AB71395A6" )
					        	.build();
									adLayout.loadAd( adRequest );
								}
								catch ( Exception ignored ) {}
							}
						});
					}
					else
					{
						MainActivity.this.runOnUiThread( new Runnable()
						{
							@Override
							public void run()
							{
								adLayout.setEnabled( false  );
								adLayout.setVisibility( View.GONE );
							}
						});
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		this.isDestroyed_ = true;
	}

	/** Fixa a dimensao da tela de tablets */
	private void fixScreenDimension (int orientation)
	{
		/** Orientacao em pe */
		if ( orientation == Configuration.ORIENTATION_PORTRAIT && isTablet_ )
		{
			// Portrait tablets give the list and the panel an equal weight of 1, and the popup
			// gets 70dp side margins and 200dp top and bottom margins.
			LinearLayout linearLayoutParam = (LinearLayout)findViewById(R.id.main_list);
  		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)linearLayoutParam.getLayoutParams();
  		params.weight = 1;
   	  linearLayoutParam.setLayoutParams(params);

  		linearLayoutParam = (LinearLayout)findViewById(R.id.main_panel);
  		params = (LinearLayout.LayoutParams)linearLayoutParam.getLayoutParams();
  		params.weight = 1;
   	  linearLayoutParam.setLayoutParams(params);

  		linearLayoutParam = (LinearLayout)findViewById(R.id.main_popup_fragment);
  	  FrameLayout.LayoutParams params_frame =(FrameLayout.LayoutParams)linearLayoutParam.getLayoutParams();
  	  params_frame.setMargins( converDpToPx(70),
  			  									converDpToPx(200),
  			  									converDpToPx(70),
  			  							  	converDpToPx(200) );
  	  linearLayoutParam.setLayoutParams(params_frame);
			}
			else if ( isTablet_ )
			{
				// Landscape tablets give the list a weight of 0.2 and the panel 0.6, and the popup
				// gets 200dp side margins and 50dp top and bottom margins.
				LinearLayout linearLayoutParam = (LinearLayout)findViewById(R.id.main_list);
	  		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)linearLayoutParam.getLayoutParams();
	  		params.weight = (float)0.2;
	   	  linearLayoutParam.setLayoutParams(params);

	  		linearLayoutParam = (LinearLayout)findViewById(R.id.main_panel);
	  		params = (LinearLayout.LayoutParams)linearLayoutParam.getLayoutParams();
	  		params.weight =  (float)0.6;
	   	  linearLayoutParam.setLayoutParams(params);

	  		linearLayoutParam = (LinearLayout)findViewById(R.id.main_popup_fragment);
	  	  FrameLayout.LayoutParams params_frame =(FrameLayout.LayoutParams)linearLayoutParam.getLayoutParams();
	  	  params_frame.setMargins( converDpToPx(200),
	  			  									converDpToPx(50),
	  			  									converDpToPx(200),
	  			  							  	converDpToPx(50) );
	  	  linearLayoutParam.setLayoutParams(params_frame);
			} else
      {
        // On phones the layout weights are left alone; only the window is set to resize for the
        // soft keyboard.
        getWindow ().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      }
	}

	@Override
	public void onBackPressed()
	{
		// Back is consumed in priority order. An open menu closes first. On phones, a visible news
		// filter popup in the current fragment is hidden next and its toggle background is reset.
		// Only after both checks does backScreen navigate.
		BaseFragment currentFragment = this.fragmentStack.peek();

		if ( null != currentFragment )
		{
			if ( menuFragment.isJEMenuVisible() )
			{
				menuFragment.hideMenu();
				return;
			}

			if ( !isTablet_ &&
					( currentFragment.getView().findViewById( R.id.gen_filter_news_popup ) != null &&
					currentFragment.getView().findViewById( R.id.gen_filter_news_popup ).getVisibility() == View.VISIBLE ))
			{
				currentFragment.getView().findViewById( R.id.gen_filter_news_popup ).setVisibility( View.GONE );
				currentFragment.getView().findViewById( R.id.gen_filters_news ).setBackgroundResource( R.color.main_color_3_transparence_0 );
				return;
			}
		}

		this.backScreen();
	}

  /**
   * When the tablet popup is showing, its fragment is removed from both the manager and the stack.
   * The activity then finishes if GenSettings reports no game set; otherwise only the popup is
   * hidden.
   */
  public void backScreen()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();

		/** remove o fragment referente ao popup */
		if ( findViewById( R.id.main_popup ) != null && findViewById( R.id.main_popup ).getVisibility() == View.VISIBLE )
		{
			FragmentTransaction fragmentTransactionInternal = fragmentManager.beginTransaction();

			Fragment fragment = fragmentManager.findFragmentById( R.id.main_popup_fragment );
			if ( fragment != null )
			{
				fragmentStack.remove( fragment.getTag() );
				fragmentTransactionInternal.remove( fragment );
				fragmentTransactionInternal.commitAllowingStateLoss();
			}

      if (!GenSettings.getInstance(getBaseContext()).isGameSet())
      {
        finish();
      }
      else
      {
        findViewById(R.id.main_popup).setVisibility( View.GONE );
      }
		}
		else
		{
			// Without a popup, tablets finish at once. Phones pop the top fragment and show the
			// one below; with a stack of 3 this leaves 2, with the previous screen visible. The
			// activity finishes when only one screen remains.
			if ( isTablet_ )
			{
				finish();
			}
      else if ( 1 < fragmentStack.size())
      {
        FragmentTransaction fragmentTransactionInternal = fragmentManager.beginTransaction();
        fragmentTransactionInternal.remove( fragmentStack.pop() );
        fragmentTransactionInternal.show( fragmentStack.peek() );
        fragmentTransactionInternal.commitAllowingStateLoss();
      }
			else
			{
				/** MENU PRINCIPAL */
				finish();
			}
		}
	}

	public synchronized void reloadScreen()
	{
		// The top fragment is saved before the stack is emptied, so the same instance can be
		// loaded again afterwards.
		BaseFragment currentFragmentLeft = fragmentStack.peek();

		FragmentManager fragmentManager = getSupportFragmentManager();

		while ( !fragmentStack.isEmpty() )
		{
			FragmentTransaction fragmentTransactionInternal = fragmentManager.beginTransaction();
			fragmentTransactionInternal.remove( fragmentStack.pop() );
			fragmentTransactionInternal.commitAllowingStateLoss();
		}

		// Flushing the removals here means loadScreen's tag lookup no longer finds the old copy of
		// the reloaded fragment.
		fragmentManager.executePendingTransactions();

		loadScreen(currentFragmentLeft);
	}

	@Override
	public void onConfigurationChanged ( Configuration newConfig )
	{
		super.onConfigurationChanged(newConfig);

		// The menu reload waits for the next global layout so it sees the new dimensions. The
		// listener removes itself on its first call, using the API 16 method or the older spelling
		// before it.
		if ( this.getWindow() != null &&
				 this.getWindow().getDecorView() != null &&
				 this.getWindow().getDecorView().getViewTreeObserver() != null )
		{
			this.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener()
				{
				  @SuppressWarnings( "deprecation" )
					@Override
				  public void onGlobalLayout()
				  {
				    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
				    {
				      getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
				    }
				    else
				    {
				      getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
				    }
    			  menuFragment.reloadMenu();
				  }
				});
		}

		fixScreenDimension( newConfig.orientation );
	}

	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event )
	{
		// The hardware menu key toggles the menu, and the event is still passed on to the
		// superclass.
		if ( keyCode == KeyEvent.KEYCODE_MENU )
		{
			this.menuFragment.invertMenu();
		}
		return super.onKeyUp( keyCode, event );
	}

  /**
   * Synchronized together with reloadScreen, so a reload's removals and the later add do not
   * interleave with another load on this activity.
   */
  public synchronized void loadScreen( BaseFragment newFragment )
	{
		if ( !isDestroyed_ )
		{
      // The menu is closed before every screen change.
      hideMenu();

      if (isTablet_)
			{
				/** Places the fragment according to its screen location */
				if ( newFragment.screenLocation() == BaseFragment.SCREEN_LOCATION_POPUP )
				{
					findViewById( R.id.main_popup ).setVisibility( View.VISIBLE );
					setFragmentTransaction( R.id.main_popup_fragment, newFragment );
					findViewById( R.id.main_popup ).setVisibility( View.VISIBLE );
				}
				else if ( newFragment.screenLocation() == BaseFragment.SCREEN_LOCATION_PANEL )
				{
					findViewById( R.id.main_popup ).setVisibility( View.GONE );
					setFragmentTransaction( R.id.main_panel, newFragment );
				}
				else if ( newFragment.screenLocation() == BaseFragment.SCREEN_LOCATION_LIST )
				{
					findViewById( R.id.main_popup ).setVisibility( View.GONE );
					setFragmentTransaction( R.id.main_list, newFragment );
				}
			}
			else
			{
				setFragmentTransaction( R.id.main_list, newFragment );
			}
		}
	}

	/**
	 * Keeps the fragment manager and the stack aligned, and flushes each step synchronously.
	 */
	private void setFragmentTransaction( int location, BaseFragment fragment )
	{
		FragmentTransaction fragmentTransactionInternal;
		FragmentManager fragmentManager = getSupportFragmentManager();

		// Any fragment already registered under the same tag is removed from the manager and the
		// stack, so loading a screen again replaces its old instance instead of adding a second
		// one.
		Fragment oldFrag = fragmentManager.findFragmentByTag( fragment.getNameTag() );
		if ( null != oldFrag )
		{
			fragmentManager
				.beginTransaction()
				.remove( oldFrag )
				.commitAllowingStateLoss();

			fragmentStack.remove( fragment.getNameTag() );
			fragmentManager.executePendingTransactions();
		}

		// The current top of the stack is discarded when it does not ask to be kept, so temporary
		// screens never stay underneath later ones.
		BaseFragment oldFragment = fragmentStack.peek();
		if ( null != oldFragment && !oldFragment.keepInStack() )
		{
			fragmentManager
			.beginTransaction()
			.remove( oldFragment )
			.commitAllowingStateLoss();

			fragmentStack.pop();
		}

		fragmentTransactionInternal = fragmentManager.beginTransaction();

		// Whatever fragment occupies the target container is hidden rather than removed, so it can
		// be shown again when back pops the new one.
		Fragment actualFrag = fragmentManager.findFragmentById( location );

		if ( actualFrag != null )
		{
			fragmentTransactionInternal.hide( actualFrag );
		}

		fragmentTransactionInternal.add( location, fragment, fragment.getNameTag() );
		fragmentStack.push( fragment );
		fragmentTransactionInternal.show( fragment );
		fragmentTransactionInternal.commitAllowingStateLoss();

		fragmentManager.executePendingTransactions();
	}

	private int converDpToPx( float value )
	{
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Multiplies by the display density and adds 0.5 to round to the nearest pixel; at density
		// 1.5, 70dp gives 105.5, which truncates to 105.
		return (int)( metrics.density * value + 0.5f );
	}

  @Override
  public void showAnnouncement( AnnouncementData announcementData )
  {
    // Builds the Announcer from the announcement and this activity, then shows it through the
    // support fragment manager under the tag announcer.
    Announcer announcer = Announcer.newInstance( announcementData, this );
    announcer.show(getSupportFragmentManager(), "announcer");
  }

  @Override
  public void finishedRead(int announcementId)
  {
    View newsQuantityLayout = this.findViewById( R.id.news_quantity );

    // Acts only while the news badge is visible. It marks the announcement read in the list
    // adapter, then updates the badge from the unread count.
    if (null != newsQuantityLayout && newsQuantityLayout.getVisibility() == View.VISIBLE)
    {
      AnnouncementAdapter adapter = (AnnouncementAdapter)
                                    ((ListView)this.findViewById(R.id.announcement_listview)).getAdapter();
      adapter.setAsRead(announcementId);

      TextView newsNumberItems = (TextView)newsQuantityLayout.findViewById(R.id.news_number_items);
      // No unread items hides the badge, 1 to 9 shows the exact count, and 10 or more is capped as
      // 9+, so 12 unread shows 9+.
      if (adapter.getNewsNotReadCount() == 0)
      {
        newsQuantityLayout.setVisibility(View.GONE);
      }
      else if (adapter.getNewsNotReadCount() > 0 && adapter.getNewsNotReadCount() < 10)
      {
        newsNumberItems.setText(Integer.toString(adapter.getNewsNotReadCount()));
      }
      else if (adapter.getNewsNotReadCount() >= 10)
      {
        newsNumberItems.setText("9+");
      }
    }
  }

	/** Pure virtual methods */
	public abstract BaseFragment getInitialScreen();
	/**
	 * Both hooks are called once from onCreate. getMenuFragment's result receives every later menu
	 * call, so it must not be null. getInitialScreen's fragment is the first one passed to
	 * loadScreen.
	 */
	public abstract MenuFragment getMenuFragment();
}
