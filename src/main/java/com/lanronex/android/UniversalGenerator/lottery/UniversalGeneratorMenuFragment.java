/*
 * Rebuilds the menu list from GenSettings on every call, so it reflects the games saved at that
 * moment, and hands the items in order to a new MenuAdapter, saved games first.
 */
package com.lanronex.android.UniversalGenerator.lottery;

import android.os.Bundle;
import android.widget.ListAdapter;

import com.lanronex.android.UniversalGenerator.R;
import com.lanronex.android.UniversalGenerator.lottery.adapter.MenuAdapter;
import com.lanronex.android.UniversalGenerator.lottery.fragments.ProfileFragment;
import com.lanronex.baselottery.application.MainActivity;
import com.lanronex.baselottery.application.containers.GenGameData;
import com.lanronex.baselottery.application.containers.MenuItem;
import com.lanronex.baselottery.application.fragments.GeneratorMainFragment;
import com.lanronex.baselottery.application.fragments.MenuFragment;
import com.lanronex.baselottery.application.sqlite.GenSettings;

import java.util.ArrayList;

/**
 * The menu: one item per saved game (its filters, and its profile as settings),
 * then the item that adds a game.
 */
public class UniversalGeneratorMenuFragment extends MenuFragment {

	@Override
	public ListAdapter getMenuApapter(MainActivity mainActivity) {
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();

		for (GenGameData game : GenSettings.getInstance(mainActivity).getGames()) {
			// Each saved game gets its own settings fragment carrying its id under the key "id";
			// the add item below gets a ProfileFragment with no arguments.
			ProfileFragment settings = new ProfileFragment();
			Bundle bundle = new Bundle();
			bundle.putLong("id", game.getId());
			settings.setArguments(bundle);

			items.add(new MenuItem(game.getName(), R.drawable.predefined,
					new GeneratorMainFragment(), settings, true));
		}
		// Added after the loop, so it stays last, and with no saved games it is the only item.
		items.add(new MenuItem(mainActivity.getString(R.string.lottery_gen_new_game),
				R.drawable.add, new ProfileFragment(), null, false));

		MenuAdapter adapter = new MenuAdapter(mainActivity);
		adapter.setData(items);
		return adapter;
	}
}
