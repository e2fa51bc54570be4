/*
 * Wires the back button to MainActivity.backScreen and loads every announcement from the
 * AnnouncementSettings singleton into a ListView through an AnnouncementAdapter.
 */
package com.lanronex.baselottery.application.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lanronex.baselottery.R;
import com.lanronex.baselottery.application.MainActivity;
import com.lanronex.baselottery.application.containers.AnnouncementData;
import com.lanronex.baselottery.application.fragments.adapter.AnnouncementAdapter;
import com.lanronex.baselottery.application.sqlite.AnnouncementSettings;

import java.util.ArrayList;

/**
 * Popup screen listing the announcements stored in AnnouncementSettings.
 */
public class AnnouncementFragment extends BaseFragment {

    @Override
    public String getNameTag() {
        return "Announcements";
    }
    
    @Override
    public int getLayout() {        
        return R.layout.announcement_popup;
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
        
        final Button bt = (Button) view.findViewById(R.id.announcement_back);
        
        bt.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View view) {
                // Disabled first so repeated taps during the screen change are ignored.
                view.setEnabled(false);
                ((MainActivity) getActivity()).backScreen();
            }
            
        });
        
        // The list is read once, while the view is being built.
        final ArrayList<AnnouncementData> data = AnnouncementSettings.getInstance(getActivity()).getAllAnnouncements();
        
        // When null comes back, no adapter is set and the list view stays empty.
        if (data != null) {
            final ListView lv = (ListView) view.findViewById(R.id.announcement_listview);
            // The activity is cast to MainActivity, so this screen must be hosted by MainActivity.
            final AnnouncementAdapter adapter = new AnnouncementAdapter((MainActivity) getActivity());
            adapter.setData(data);
            lv.setAdapter(adapter);
        }

    }
    
}
