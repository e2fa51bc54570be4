/*
 * Keeps the network call off the UI thread in doInBackground and does all view work in
 * onPostExecute, which runs on it; the two steps share no fields and pass data only through
 * BaseSettings, which the first writes and the second reads.
 */
package com.lanronex.android.UniversalGenerator.lottery.AsyncTask;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.lanronex.android.UniversalGenerator.R;
import com.lanronex.android.UniversalGenerator.lottery.adapter.PredefinedAdapter;
import com.lanronex.baselottery.application.api.RestFacade;
import com.lanronex.baselottery.application.api.response.PreDefinedGameResponse;
import com.lanronex.baselottery.application.sqlite.BaseSettings;

/**
 * Asks the server for the predefined games and stores them; then shows the stored
 * list (the default one when the server never answered) and hides the loading box.
 */
public class CollectPredefinedGames extends AsyncTask<Void, Void, Void> {

	private Activity activity_;
	private ListView listView_;
	private PredefinedAdapter adapter_;

	public CollectPredefinedGames(Activity activity, ListView listView,
			PredefinedAdapter adapter) {
		activity_ = activity;
		listView_ = listView;
		adapter_ = adapter;
	}

	@Override
	protected Void doInBackground(Void... params) {
		PreDefinedGameResponse response = RestFacade.getInstance()
				.getPredefinedGames(activity_);
		// A null response means the request failed, with the reason left in RestFacade's
		// getError(); the stored games are then kept as they were.
		if (response != null) {
			BaseSettings.getInstance(activity_).setPredefinedGames(response);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Reads back from BaseSettings instead of using the response, so one path serves both a
		// fresh answer and a failure.
		adapter_.setData(BaseSettings.getInstance(activity_).getPredefinedGames());
		listView_.setAdapter(adapter_);

		View loading = activity_.findViewById(R.id.gen_profile_loading);
		((AnimationDrawable) loading.findViewById(R.id.loading_box_img)
				.getBackground()).stop();
		loading.setVisibility(View.GONE);
	}
}
