/*
 * Popup screen that shows the installed app's version name and returns to the previous screen from
 * its back button.
 */
package com.lanronex.baselottery.application.fragments;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanronex.baselottery.R;
import com.lanronex.baselottery.application.MainActivity;

public class AboutFragment extends BaseFragment {

    @Override
    public String getNameTag() {        
        return "About";
    }
    
    @Override
    public int getLayout() {        
        return R.layout.about;
    }
    
    @Override
    public int screenLocation() {        
        return SCREEN_LOCATION_POPUP;
    }
    
    @Override
    public void isDestroying() {
        // Not needed for this screen
    }
    
    @Override
    public void setViewData(View view) {
        Button bt = (Button) view.findViewById(R.id.about_back);
        
        bt.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View view) {
                // Disabling the button at once keeps a second tap from calling backScreen again.
                view.setEnabled(false);
                ((MainActivity) getActivity()).backScreen();
            }
            
        });
        
        final TextView tv = (TextView) view.findViewById(R.id.about_version);
        
        
        try {
            // Looks up this app's own package with no extra flags and shows its versionName;
            // String.valueOf turns a null version into the text null.
            final PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            tv.setText(String.valueOf(packageInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            tv.setText("");
        }

    }
    
}
