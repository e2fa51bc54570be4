package com.lanronex.baselottery.application.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanronex.baselottery.R;
import com.lanronex.baselottery.application.MainActivity;

public abstract class BaseFragment extends Fragment {

    /**
     * The location of the screen
     */
    public static int SCREEN_LOCATION_MENU    = 0;
    public static int SCREEN_LOCATION_LIST    = 1;
    public static int SCREEN_LOCATION_PANEL   = 2;
    public static int SCREEN_LOCATION_POPUP   = 3;

    /**
     * Load the layout for this screen.
     * @return layout to set for this screen.
     */
    public abstract int getLayout();
    
    /**
     * Providing the name to store within the FragmentStack.
     * @return name of screen.
     */
    public abstract String getNameTag();

    /**
     * Location of this screen (see also static)
     * @return screen location.
     */
    public abstract int screenLocation();
    
    /**
     * When the fragment is getting destroyed, do some stuff
     */
    public abstract void isDestroying();

    /**
     * Defaults to true. Subclasses override it to return false.
     */
    public boolean keepInStack() {
        return true;
    }
    
    /**
     * If needed, set your custom data using this method.
     * 
     * @param view where the data will be set in
     */
    public abstract void setViewData(View view);
    
    /**
     * Called whenever the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        // isDestroying runs after the base class has torn down the view, so the view must not be
        // used there.
        super.onDestroyView();
        isDestroying();
    }
    
    /**
     * If the current fragment has a menu button, we will maximize
     * the menu from the MainActivity.
     * @param view which will receive the listener.
     */
    private void addMenuListener(View view) {
        final Button menuButton = (Button) view.findViewById(R.id.menu_button);
        
        if (menuButton != null) {
            menuButton.setOnClickListener(new View.OnClickListener() {
    
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).invertMenu();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps fields such as FeedbackFragment.data_ across configuration
        // changes. The view is still recreated, so setViewData runs again.
        setRetainInstance(true);
        
        final View view = inflater.inflate(getLayout(), container, false);
        
        setViewData(view);
        
        // Runs after setViewData. Layouts without a menu_button get no menu listener.
        addMenuListener(view);
        
        return view;
    }
    
}
