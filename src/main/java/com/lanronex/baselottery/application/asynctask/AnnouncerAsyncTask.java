package com.lanronex.baselottery.application.asynctask;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanronex.baselottery.R;
import com.lanronex.baselottery.application.MainActivity;
import com.lanronex.baselottery.application.api.RestFacade;
import com.lanronex.baselottery.application.api.request.AnnouncerRequest;
import com.lanronex.baselottery.application.containers.AnnouncementBatchData;
import com.lanronex.baselottery.application.containers.AnnouncementData;
import com.lanronex.baselottery.application.fragments.AnnouncementFragment;
import com.lanronex.baselottery.application.fragments.adapter.AnnouncementAdapter;
import com.lanronex.baselottery.application.sqlite.AnnouncementSettings;
import com.lanronex.baselottery.application.sqlite.BaseSettings;

import java.util.ArrayList;

/**
 * Refreshes the announcement list and the unread badge on the news button. Results are stored
 * through AnnouncementSettings before the list is rebuilt from storage.
 */
public class AnnouncerAsyncTask extends AsyncTask<Void, Void, Void>{
    private int error_;
    private MainActivity activity_ = null;
    private View view_=null;

    private boolean isCancelled=false;

    /**
     * popup must contain news_loading, news_quantity and news_number_items, and must sit two
     * levels below a LinearLayout that holds the announcement list and popup.
     */
    public AnnouncerAsyncTask(MainActivity ctx, View popup){
        super();
        activity_=ctx;
        view_=popup;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The background of news_loading must be an AnimationDrawable, or the cast below throws.
        view_.findViewById(R.id.news_loading).setVisibility(View.VISIBLE);
        AnimationDrawable frameAnimation = (AnimationDrawable) view_.findViewById(R.id.news_loading).getBackground();
        frameAnimation.start();
        // The badge stays hidden while loading; updateList shows it again if anything is unread.
        view_.findViewById(R.id.news_quantity).setVisibility(View.GONE);
        view_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tablets open the full announcement screen. Phones toggle the inline popup
                // instead.
                if(BaseSettings.getInstance(activity_).isTablet()){
                    activity_.loadScreen(new AnnouncementFragment());
                }else{
                    // Two getParent calls reach the enclosing LinearLayout. A different layout
                    // nesting breaks this cast.
                    LinearLayout ll=(LinearLayout) view_.getParent().getParent();
                    if(ll.findViewById(R.id.gen_filter_news_popup).getVisibility()==View.GONE){
                        ll.findViewById(R.id.gen_filter_news_popup).setVisibility(View.VISIBLE);
                        // The background colour marks whether the popup is open.
                        view_.setBackgroundResource(R.color.main_color_2_transparence_0);
                    }else{
                        ll.findViewById(R.id.gen_filter_news_popup).setVisibility(View.GONE);
                        view_.setBackgroundResource(R.color.main_color_3_transparence_0);
                    }
                }
            }
        });
        // Shows the announcements already stored while the download is still running.
        updateList();
    }

    @Override
    protected Void doInBackground(Void... params) {
        if(!isCancelled()){
            AnnouncerRequest request=new AnnouncerRequest();
            // Sends the id of the latest stored announcement.
            request.setLastUsedId(AnnouncementSettings.getInstance(activity_).getLatestAnnouncementDownloaded());
            RestFacade rest=RestFacade.getInstance();
            AnnouncementBatchData response=rest.getMessagesForAnnouncement(activity_,request);
            // On failure only the error code is kept. Stored announcements stay as they were and
            // the list shows the old data.
            if(response == null) {
                error_=rest.getError();
            } else {
                if(response.getItems()!=null && response.getItems().size()>0){
                    // Each received item is written to storage one by one. The list is built from
                    // storage afterwards, not from this response.
                    for(AnnouncementData info:response.getItems()){
                        AnnouncementSettings.getInstance(activity_).updateAnnouncement(info);
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // isCancelled is the field set in onCancelled, not AsyncTask's isCancelled().
        if(!isCancelled){
            AnimationDrawable frameAnimation = (AnimationDrawable) view_.findViewById(R.id.news_loading).getBackground();
            frameAnimation.stop();
            view_.findViewById(R.id.news_loading).setVisibility(View.GONE);
            // Rebuilds the list so that items stored in doInBackground appear.
            updateList();
        }
    }

    /**
     * Rebuilds the adapter from all stored announcements and updates the unread badge. Runs on the
     * UI thread because it touches views. If storage returns null, the list and badge are left
     * unchanged.
     */
    public void updateList(){
        ArrayList<AnnouncementData> data=AnnouncementSettings.getInstance(activity_).getAllAnnouncements();
        if(data!=null){
            LinearLayout ll=(LinearLayout) view_.getParent().getParent();
            ListView lv=((ListView)ll.findViewById(R.id.announcement_listview));
            AnnouncementAdapter adapter= new AnnouncementAdapter(activity_);
            adapter.setData(data);
            lv.setAdapter(adapter);
            // update how many are new
            int count=0;
            for(AnnouncementData info:data){
                if(!info.wasRead()){
                    count++;
                }
            }
            // Badge rules: 0 unread hides it, 1 to 9 shows the exact number, and 10 or more shows
            // "9+". For example, 12 unread shows "9+".
            if(count==0){
                view_.findViewById(R.id.news_quantity).setVisibility(View.GONE);
            }else if(count<=9){
                view_.findViewById(R.id.news_quantity).setVisibility(View.VISIBLE);
                ((TextView)view_.findViewById(R.id.news_number_items)).setText(Integer.toString(count));
            }else if(count>9){
                view_.findViewById(R.id.news_quantity).setVisibility(View.VISIBLE);
                ((TextView)view_.findViewById(R.id.news_number_items)).setText("9+");
            }
            // Forces a redraw so that the new badge state is shown.
            view_.invalidate();
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        isCancelled=true;
    }
}
