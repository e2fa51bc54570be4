/*
 * Fills the two hooks MainActivity declares: which fragment opens first, and which menu fragment
 * is created and attached.
 */
package com.lanronex.android.UniversalGenerator.lottery;

import com.lanronex.android.UniversalGenerator.R;
import com.lanronex.android.UniversalGenerator.lottery.fragments.ProfileFragment;
import com.lanronex.baselottery.application.MainActivity;
import com.lanronex.baselottery.application.fragments.BaseFragment;
import com.lanronex.baselottery.application.fragments.GeneratorMainFragment;
import com.lanronex.baselottery.application.fragments.MenuFragment;
import com.lanronex.baselottery.application.sqlite.GenSettings;

/**
 * The launcher activity: the filters of the default game, or the game profile
 * when no game is saved yet.
 */
public class UniversalGeneratorActivity extends MainActivity {

	@Override
	public BaseFragment getInitialScreen() {
		// A new fragment is built on every call, chosen by what GenSettings holds at that moment.
		if (GenSettings.getInstance(this).isGameSet())
			return new GeneratorMainFragment();
		return new ProfileFragment();
	}

	@Override
	public MenuFragment getMenuFragment() {
		MenuFragment menu = new UniversalGeneratorMenuFragment();
		// Each call adds one more menu fragment to R.id.main_menu; commit() is asynchronous, so
		// the fragment is not yet attached when it is returned.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.main_menu, menu, menu.getNameTag()).commit();
		return menu;
	}
}
