/*
 * Shows the help panel, whose cancel button returns to the previous screen through
 * MainActivity.backScreen. On tablets the button is made invisible while still keeping its click
 * listener.
 */
package com.lanronex.baselottery.application.fragments;

import android.view.View;
import android.widget.Button;

import com.lanronex.baselottery.R;
import com.lanronex.baselottery.application.MainActivity;
import com.lanronex.baselottery.application.sqlite.BaseSettings;

public class HelpFragment extends BaseFragment {

    @Override
    public int screenLocation() {
        return SCREEN_LOCATION_PANEL;
    }

    @Override
    public String getNameTag() {
        return "Help";
    }

    @Override
    public int getLayout() {
        return R.layout.help;
    }

    @Override
    public void isDestroying() {

    }

    @Override
    public void setViewData(View view) {
        if (BaseSettings.getInstance(getActivity()).isTablet()) {
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            view.findViewById(R.id.help_cancel).setVisibility(View.INVISIBLE);
        }
        Button bt = (Button) view.findViewById(R.id.help_cancel);
        bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                 ((MainActivity) getActivity()).backScreen();
            }
        });
    }
}
