/*
 * Turns country-grouped game lists into one flat list in which each country header row comes right
 * before that country's games. The header row is a GenGameData built from the country name with
 * the flag set to true. Both setData overloads append in this way; the String one first parses
 * JSON into GenGameListData with Gson. getView shows either the country part or the game part of
 * one shared layout. Only clicks on game rows are passed to the IPredefinedClick callback.
 */
package com.lanronex.android.UniversalGenerator.lottery.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanronex.android.UniversalGenerator.R;
import com.lanronex.baselottery.application.containers.GenCountriesListData;
import com.lanronex.baselottery.application.containers.GenGameData;
import com.lanronex.baselottery.application.containers.GenGameListData;
import com.lanronex.baselottery.application.fragments.adapter.IPredefinedClick;

import java.util.ArrayList;

public class PredefinedAdapter extends ArrayAdapter<GenGameData> {

	private Context context_ = null;
	private IPredefinedClick callback_ = null;

	public PredefinedAdapter(Activity context, IPredefinedClick callback) {
		super(context, R.layout.gen_profile_predefined_item);

		context_ = context;
		callback_ = callback;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	/**
	 * Appends and does not replace. For example, country A with games a1 and a2 plus country B
	 * with b1 gives five rows: A, a1, a2, B, b1. Calling it again adds the rows a second time.
	 */
	public void setData(final ArrayList<GenCountriesListData> data) {
		for (GenCountriesListData country : data) {
			add(new GenGameData(country.getName(), true));
			for (GenGameData item : country.getGames()) {
				add(item);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * The string must be JSON that Gson can map onto GenGameListData. After parsing, the rows are
	 * flattened the same way as in the list overload.
	 */
	public void setData(String predefined) {
		Gson gson = new Gson();
		GenGameListData data = gson.fromJson(predefined, GenGameListData.class);

		for (GenCountriesListData country : data.getGames()) {
			add(new GenGameData(country.getName(), true));
			for (GenGameData item : country.getGames()) {
				add(item);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * info keeps the item now bound to the row so the click handler can read it from the tag
	 * instead of relying on a captured position.
	 */
	private class ViewHolder {
		GenGameData info;

		public LinearLayout country_parent;
		public ImageView country_img;
		public TextView country_name;

		public LinearLayout game_parent;
		public ImageView game_img;
		public TextView game_name;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		View v = convertView;
		ViewHolder holder = null;

		if (v == null) {
			v = LayoutInflater.from(context_).inflate(
					R.layout.gen_profile_predefined_item, parent, false);

			holder = new ViewHolder();

			holder.country_parent = (LinearLayout) v
					.findViewById(R.id.gen_predefined_item_country);
			holder.game_parent = (LinearLayout) v
					.findViewById(R.id.gen_predefined_item_game);
			holder.country_img = (ImageView) v
					.findViewById(R.id.gen_predefined_item_country_img);
			holder.country_name = (TextView) v
					.findViewById(R.id.gen_predefined_item_country_txt);
			holder.game_img = (ImageView) v
					.findViewById(R.id.gen_predefined_item_game_img);
			holder.game_name = (TextView) v
					.findViewById(R.id.gen_predefined_item_game_txt);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		final GenGameData item = getItem(position);

		if (item != null) {
			holder.info = item;

			// Both parents are toggled on every bind because a recycled row may have last shown
			// the other kind of entry.
			if (item.isCountry()) {
				holder.country_parent.setVisibility(View.VISIBLE);
				holder.game_parent.setVisibility(View.GONE);
				holder.country_name.setText(item.getName());
			} else {
				holder.country_parent.setVisibility(View.GONE);
				holder.game_parent.setVisibility(View.VISIBLE);
				holder.game_name.setText(item.getName());
			}

			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The holder is taken from the clicked view's tag, so the click acts on
					// whatever item the row holds at that moment.
					ViewHolder holder = (ViewHolder) v.getTag();
					if (!holder.info.isCountry()) {
						callback_.onPredefinedClick(holder.info);
					}
				}
			});
		}
		return v;
	}
}
