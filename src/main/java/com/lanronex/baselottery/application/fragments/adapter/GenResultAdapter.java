/*
 * Shows generated lottery lines in a list, one row per GenResultData, each row holding a circle
 * label for every normal number followed by one for every extra number. Rows are built once
 * through a ViewHolder stored as the view tag, and recycled rows are refilled in place. Data only
 * grows through add, which appends and refreshes the list; getAllItems hands out a copy of the
 * list.
 */
package com.lanronex.baselottery.application.fragments.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanronex.baselottery.R;
import com.lanronex.baselottery.application.MainActivity;
import com.lanronex.baselottery.application.containers.GenResultData;
import com.lanronex.baselottery.application.ui.GroupViewWithMultipleLines;

import java.util.ArrayList;

public class GenResultAdapter extends BaseAdapter {

    /**
     * Caches the row's number container and its labels, normal numbers first and extras after, so
     * recycled rows skip findViewById and rebuilding.
     */
    class ViewHolder {
        public GroupViewWithMultipleLines result;
        public ArrayList<TextView> numbers;
    }

    private MainActivity activity_ = null;
    private ArrayList<GenResultData> games_;

    public GenResultAdapter(MainActivity activity) {
        activity_ = activity;
        games_ = new ArrayList<GenResultData>();
    }

    /**
     * Appends in the given order and notifies once, after the whole batch.
     */
    public void add(ArrayList<GenResultData> games) {
        for (GenResultData game : games) {
            games_.add(game);
        }

        notifyDataSetChanged();
    }

    /**
     * The returned list is new, so callers adding or removing entries do not change the adapter's
     * list; the items themselves are shared.
     */
    public ArrayList<GenResultData> getAllItems() {
        ArrayList<GenResultData> dest = new ArrayList<>();
        for (GenResultData item : this.games_) {
            dest.add(item);
        }

        return dest;
    }

    @Override
    public int getCount() {
        return games_.size();
    }

    @Override
    public GenResultData getItem(int i) {
        return games_.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow order rather than identity.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GenResultData item  = getItem(position);
        ViewHolder holder;
        if (null == convertView) {
            // create a new view of my layout and inflate it in the row
            LayoutInflater vi = activity_.getLayoutInflater();
            convertView = vi.inflate(R.layout.gen_result_item, parent, false);

            holder = new ViewHolder();
            holder.result = (GroupViewWithMultipleLines)convertView.findViewById(R.id.gen_result_group);

            ArrayList<TextView> tviews = new ArrayList<>();
            // The label count is fixed by the item this row is first built for; later items shown
            // in a recycled row reuse these labels.
            for (int i = 0; i < item.getNormalNumbers().size(); i++) {
                TextView txt = new TextView(activity_);
                txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                txt.setGravity(Gravity.CENTER);
                txt.setBackgroundResource(R.drawable.circle_blue);
                txt.setPadding(dpToPx(7), dpToPx(5), dpToPx(7), dpToPx(5));
                holder.result.addView(txt);
                tviews.add(txt);
            }
            for (int i = 0; i < item.getExtraNumbers().size(); i++) {
                TextView txt = new TextView(activity_);
                txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                txt.setGravity(Gravity.CENTER);
                // Extra labels get no background here; the fill step below gives them one.
                txt.setPadding(dpToPx(7), dpToPx(5), dpToPx(7), dpToPx(5));
                holder.result.addView(txt);
                tviews.add(txt);
            }
            holder.numbers = tviews;

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        if (item != null) {
            int count = 0;
            for (int number : item.getNormalNumbers()) {
                // Indexing lines up only when the row was built for an item with at least as many
                // numbers as this one.
                TextView v = holder.numbers.get(count++);
                // Pads to two digits, e.g. 7 becomes "07".
                v.setText(String.format("%02d", number));
                // Backgrounds and colours are set again on every fill because a recycled label may
                // have shown another kind of number.
                v.setBackgroundResource(R.drawable.circle_blue);
                v.setTextColor(activity_.getResources().getColor(R.color.main_color_4_transparence_0));
            }
            for (int number : item.getExtraNumbers()) {
                TextView v = holder.numbers.get(count++);
                v.setText(String.format("%02d", number));
                v.setBackgroundResource(R.drawable.lucky_star);
                v.setTextColor(activity_.getResources().getColor(R.color.main_color_6_transparence_0));
            }
            // Alternates row colours: positions 0, 2, 4 use one colour and 1, 3, 5 the other.
            if (position % 2 == 0) {
                holder.result.setBackgroundResource(R.color.main_color_3_transparence_0);
            } else {
                holder.result.setBackgroundResource(R.color.main_color_5_transparence_0);
            }
        }
        return convertView;
    }

    public int dpToPx(int dp) {
        if (activity_ !=  null) {
            // Scales by screen density and truncates, e.g. 7dp at density 1.5 gives 10.5, stored
            // as 10px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.activity_.getResources().getDisplayMetrics());
        }
        else {
            return 0;
        }
    }

}
