package com.lanronex.baselottery.application.fragments.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanronex.baselottery.R;
import com.lanronex.baselottery.application.MainActivity;
import com.lanronex.baselottery.application.containers.AnnouncementData;

import java.util.ArrayList;

/**
 * Rows come from R.layout.announcement_item, and each row's view holder keeps the position it was
 * last bound to.
 */
public class AnnouncementAdapter extends ArrayAdapter<AnnouncementData> {

    private MainActivity activity_ = null;
    class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView message;
        int position;
    }

    public AnnouncementAdapter(MainActivity activity) {
        super(activity, R.layout.announcement_item);
        this.activity_ = activity;
    }

    /**
     * Counts items whose wasRead() is false, and returns 0 when the adapter is empty.
     */
    public int getNewsNotReadCount() {
        int count = 0;
        for (int i = 0; i < getCount(); i++){
            if (!getItem(i).wasRead()){
                count++;
            }
        }
        return count;
    }

    /**
     * Marks every item with this id, duplicates included; an unknown id changes nothing.
     */
    public void setAsRead(int _id) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getId() == _id) {
                getItem(i).setAsRead();
            }
        }
    }

    /**
     * Inserts at indexes 0..n-1, so new items come first in their given order and existing ones
     * follow: [A] plus [X, Y] gives [X, Y, A].
     */
    public void setData(ArrayList<AnnouncementData> items) {
        for (int i = 0; i < items.size(); i++) {
            insert(items.get(i), i);
        }

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // create a new view of my layout and inflate it in the row
            LayoutInflater vi = activity_.getLayoutInflater();
            convertView = vi.inflate(R.layout.announcement_item, parent, false);

            holder = new ViewHolder();
            holder.image = (ImageView)convertView.findViewById(R.id.announcement_img);
            holder.title = (TextView) convertView.findViewById(R.id.announcement_title);
            holder.message = (TextView) convertView.findViewById(R.id.announcement_news);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        Bitmap bmp = holder.image.getDrawingCache();
        if(bmp != null)
            bmp.recycle();

        AnnouncementData item = getItem(position);
        if (item != null) {
            holder.title.setText(item.getTitle());
            holder.message.setText(item.getNews());
            setImage(holder.image, item.getImage());

            // The listener reads this back from the tag at click time, so a reused row opens the
            // item it now shows.
            holder.position = position;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnnouncementData item = getItem(((ViewHolder)view.getTag()).position);
                    activity_.showAnnouncement(item);
                }
            });
        }
        return convertView;
    }

    /**
     * A null or empty string shows R.drawable.empty_img; otherwise the string is decoded as
     * unwrapped Base64. A null decode result leaves the view unchanged.
     */
    public void setImage(ImageView imageView, String image) {
        //get the fixed dimension from the drawable size
        Bitmap bImage;
        // The target size comes from the drawable the view already holds, so one must be set
        // before this call.
        int width = imageView.getDrawable().getIntrinsicWidth();
        int height = imageView.getDrawable().getIntrinsicHeight();

        if (image ==  null || image.length() == 0) {
            bImage = BitmapFactory.decodeResource(imageView.getContext().getResources(), R.drawable.empty_img);
        }
        else {
            byte[] imageAsBytes = Base64.decode(image.getBytes(), Base64.NO_WRAP);
            bImage = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        }

        if (bImage != null) {
            imageView.setImageBitmap(Bitmap.createScaledBitmap(bImage, width, height, false));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }
}
