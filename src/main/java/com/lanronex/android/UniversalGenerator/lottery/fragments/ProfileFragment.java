/*
 * Popup screen for creating or editing a generator game profile, either by choosing a predefined
 * game or by entering ball and draw ranges by hand. setViewData reads an optional "id" argument,
 * where -1 means a new profile. In the non-full version, when a game already exists and no id was
 * given, it only shows a dialog that leads back to the main generator. Otherwise it starts
 * CollectPredefinedGames to fill a PredefinedAdapter, connects the flipper between the predefined
 * list and the manual form, and sets default ranges. For an existing id it also fills the form and
 * flips to the manual page. A predefined pick and a manual save both go through
 * GenSettings.updateGame, make the returned id the default, then reload the menu and load
 * GeneratorMainFragment.
 */
package com.lanronex.android.UniversalGenerator.lottery.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanronex.android.UniversalGenerator.R;
import com.lanronex.android.UniversalGenerator.lottery.AsyncTask.CollectPredefinedGames;
import com.lanronex.android.UniversalGenerator.lottery.adapter.PredefinedAdapter;
import com.lanronex.baselottery.application.MainActivity;
import com.lanronex.baselottery.application.containers.GenGameData;
import com.lanronex.baselottery.application.fragments.BaseFragment;
import com.lanronex.baselottery.application.fragments.GeneratorMainFragment;
import com.lanronex.baselottery.application.fragments.adapter.IPredefinedClick;
import com.lanronex.baselottery.application.sqlite.BaseSettings;
import com.lanronex.baselottery.application.sqlite.GenSettings;
import com.lanronex.baselottery.application.ui.RangeView;
import com.lanronex.baselottery.application.ui.SlideSwitch;
import com.lanronex.baselottery.thirdparty.spinnerwheel.WheelHorizontalView;
import com.lanronex.baselottery.thirdparty.spinnerwheel.adapters.NumericWheelAdapter;

public class ProfileFragment extends BaseFragment implements
		IPredefinedClick {
	/**
	 * -1 means a new profile. Any other value is the stored game being edited; it is copied into
	 * the saved data so that updateGame writes over that game.
	 */
	private long id_ = -1;

	@Override
	public String getNameTag() {
		return "GAME_SETTINGS";
	}

	@Override
	public int screenLocation() {
		return BaseFragment.SCREEN_LOCATION_POPUP;
	}

	@Override
	public boolean keepInStack() {
		return false;
	}

	@Override
	public int getLayout() {
		return R.layout.gen_profile;
	}

	/**
	 * asyncTask_ is only created on the full setup path, so it can be null here. Cancelling with
	 * interrupt stops the predefined-games loader when the fragment goes away.
	 */
	@Override
	public void isDestroying() {
		if (asyncTask_ != null)
			asyncTask_.cancel(true);
	}

	private CollectPredefinedGames asyncTask_;
	private ViewFlipper settingsFlipper_;
	private PredefinedAdapter adapter_;

	@SuppressWarnings("unused")
	@Override
	public void setViewData(View v) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			id_ = bundle.getLong("id");
		} else {
			id_ = -1;
		}
		// The upsell dialog appears only when all three hold: no id was passed, the app is not the
		// full version, and a game is already stored. Its OK button goes straight to the main
		// generator.
		if (id_ == -1
				&& MainActivity.IS_FULL_VERSION_APPLICATION == false
				&& GenSettings.getInstance(getActivity()).isGameSet()) {

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(
					getActivity().getResources().getString(
							R.string.lottery_gen_go_full))
					.setNegativeButton(
							getActivity().getResources().getString(
									R.string.global_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									goToMainGenerator();
								}
							});

			AlertDialog alert = builder.create();
			// The dialog is shown only while the activity is still running. Its message text is
			// centred after show.
			if (!getActivity().isFinishing()) {
				alert.show();
				TextView textView = (TextView) alert
						.findViewById(android.R.id.message);

				textView.setGravity(Gravity.CENTER);

			}
		} else {
			// Until some game exists the close button is hidden, with INVISIBLE keeping its space,
			// so the user has to pick or save a profile.
			if (GenSettings.getInstance(getActivity()).isGameSet())
				v.findViewById(R.id.gen_profile_close).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								((MainActivity) getActivity()).backScreen();
							}
						});
			else
				v.findViewById(R.id.gen_profile_close).setVisibility(
						View.INVISIBLE);

			adapter_ = new PredefinedAdapter(getActivity(), this);

			settingsFlipper_ = (ViewFlipper) v
					.findViewById(R.id.gen_profile_flipper);

			v.findViewById(R.id.gen_profile_loading).setVisibility(
					View.VISIBLE);

			((TextView) v.findViewById(R.id.loading_box_message))
					.setText(R.string.lottery_gen_profile_loading);

			AnimationDrawable frameAnimation = (AnimationDrawable) v
					.findViewById(R.id.loading_box_img).getBackground();
			frameAnimation.start();

			ListView lv = (ListView) v
			.findViewById(R.id.game_profile_predefined_list);

			// The task receives the list view and the adapter that it fills with predefined games.
			asyncTask_ = new CollectPredefinedGames(getActivity(),
					lv, adapter_);
			asyncTask_.execute();

			Button bt = (Button) v
					.findViewById(R.id.gen_profile_predefined_button);
			// Flips from the predefined list to the manual form, which is found by its index in
			// the flipper.
			bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					settingsFlipper_.setInAnimation(getActivity(),
							R.anim.flipper_move_from_left);
					settingsFlipper_.setOutAnimation(getActivity(),
							R.anim.flipper_move_to_right);
					settingsFlipper_.setDisplayedChild(settingsFlipper_
							.indexOfChild(getView().findViewById(
									R.id.gen_profile_manual)));
				}
			});
			LinearLayout ll = (LinearLayout) v
					.findViewById(R.id.gen_profile_manual_back);
			// The back row on the manual form flips to the predefined list, using the mirror-image
			// animations.
			ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					settingsFlipper_.setInAnimation(getActivity(),
							R.anim.flipper_move_from_right);
					settingsFlipper_.setOutAnimation(getActivity(),
							R.anim.flipper_move_to_left);
					settingsFlipper_.setDisplayedChild(settingsFlipper_
							.indexOfChild(getView().findViewById(
									R.id.gen_profile_predefined)));
				}
			});

			// Default limits for new profiles: main balls and draw count both run from 0 to 200,
			// with an initial selection of 1 to 200. The extra-ball range below uses 1 to 199.
			setRangeBar((RangeView) v
					.findViewById(R.id.lottery_gen_profile_range_possible),
					R.string.lottery_gen_profile_range_possible, 0, 200, 1, 200);
			setRangeBar((RangeView) v
					.findViewById(R.id.lottery_gen_profile_range_draw),
					R.string.lottery_gen_profile_range_draw, 0, 200, 1, 200);

			SlideSwitch sw = (SlideSwitch) v
					.findViewById(R.id.lottery_gen_profile_extra_check);
			// The extra-number section is shown only while the switch is on. getView() is checked
			// because the callback can fire while the fragment has no view.
			sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (getView() != null) {
						if (isChecked)
							getView().findViewById(
									R.id.lottery_gen_profile_extra_layout)
									.setVisibility(View.VISIBLE);
						else
							getView().findViewById(
									R.id.lottery_gen_profile_extra_layout)
									.setVisibility(View.GONE);
					}
				}
			});

			setRangeBar((RangeView) v
					.findViewById(R.id.lottery_gen_profile_extra_range_possible),
					R.string.lottery_gen_profile_extra_range_possible, 1, 199,
					1, 199);

			WheelHorizontalView numberToDrawSeek = (WheelHorizontalView) v
					.findViewById(R.id.lottery_gen_profile_extra_range_draw);

			// The wheel offers the values 1 to 200, drawn as three digits, so 7 appears as "007".
			// Current item 1 is the second entry of that range.
			NumericWheelAdapter adapter = new NumericWheelAdapter(
					getActivity(), 1, 200, "%03d");
			adapter.setItemResource(R.layout.wheel_text_centered_dark_back);

			adapter.setItemTextResource(R.id.text);
			numberToDrawSeek.setViewAdapter(adapter);

			numberToDrawSeek.setCurrentItem(1);
			numberToDrawSeek.setCyclic(false);

			// Saving writes the form and then leaves for the main generator.
			v.findViewById(R.id.gen_profile_save).setOnClickListener(

			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveData();
					goToMainGenerator();
				}
			});

			// For an existing game the form is filled from storage. The click on the predefined
			// button is posted so that the flip to the manual page runs after setViewData returns.
			if (id_ != -1) {
				GenGameData data = GenSettings.getInstance(getActivity())
						.getGame(id_);
				if (data != null) {
					updateData(v, data);
					v.post(new Runnable() {
						@Override
						public void run() {
							getView().findViewById(
									R.id.gen_profile_predefined_button)
									.performClick();
						}
					});
				}
			}
		}
	}

	@Override
	public void onPredefinedClick(GenGameData data) {
		if (id_ != -1)
			data.setId(id_);

		long id = GenSettings.getInstance(getActivity()).updateGame(
				data);
		if (id != -1)
			BaseSettings.getInstance(getActivity()).setDefaultGame(id);

		goToMainGenerator();
	}

	private void goToMainGenerator() {
		// The activity check skips navigation when the fragment is no longer attached. The
		// keyboard is hidden from the form, and reloadMenu lets the menu show a new or renamed
		// game.
		if (getActivity() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(
							Activity.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
			((MainActivity) getActivity()).reloadMenu();
			((MainActivity) getActivity())
					.loadScreen(new GeneratorMainFragment());
		}
	}

	/**
	 * Builds a GenGameData from every form field, marked as a game rather than a country. For the
	 * extra draw it stores the wheel adapter's item at the current index, which is the shown
	 * value, not the index.
	 */
	public void saveData() {
		GenGameData data = new GenGameData(((EditText) getView()
				.findViewById(R.id.lottery_gen_profile_name)).getText()
				.toString(), false);

		if (id_ != -1)
			data.setId(id_);
		data.setMinBall(((RangeView) getView().findViewById(
				R.id.lottery_gen_profile_range_possible)).getMinValue());
		data.setMaxBall(((RangeView) getView().findViewById(
				R.id.lottery_gen_profile_range_possible)).getMaxValue());
		data.setMinDraw(((RangeView) getView().findViewById(
				R.id.lottery_gen_profile_range_draw)).getMinValue());
		data.setMaxDraw(((RangeView) getView().findViewById(
				R.id.lottery_gen_profile_range_draw)).getMaxValue());
		data.setExtraNumber(((SlideSwitch) getView().findViewById(
				R.id.lottery_gen_profile_extra_check)).isChecked());
		data.setMinExtraBall(((RangeView) getView().findViewById(
				R.id.lottery_gen_profile_extra_range_possible)).getMinValue());
		data.setMaxExtraBall(((RangeView) getView().findViewById(
				R.id.lottery_gen_profile_extra_range_possible)).getMaxValue());

		WheelHorizontalView extraDrawView = (WheelHorizontalView) getView()
				.findViewById(R.id.lottery_gen_profile_extra_range_draw);

		data.setExtraDraw(extraDrawView.getViewAdapter().getItem(
				extraDrawView.getCurrentItem()));

		long id = GenSettings.getInstance(getActivity()).updateGame(
				data);
		if (id != -1)
			BaseSettings.getInstance(getActivity()).setDefaultGame(id);
	}

	/**
	 * Mirrors saveData: each stored value is put back into its control, with limits of 1 to 200
	 * here. The extra layout's visibility is set directly, next to the switch state.
	 */
	public void updateData(View v, GenGameData data) {
		((EditText) v.findViewById(R.id.lottery_gen_profile_name)).setText(data
				.getName());
		setRangeBar((RangeView) v
				.findViewById(R.id.lottery_gen_profile_range_possible),
				R.string.lottery_gen_profile_range_possible, 1, 200,
				data.getMinBall(), data.getMaxBall());
		setRangeBar((RangeView) v
				.findViewById(R.id.lottery_gen_profile_range_draw),
				R.string.lottery_gen_profile_range_draw, 1, 200,
				data.getMinDraw(), data.getMaxDraw());

		((SlideSwitch) v.findViewById(R.id.lottery_gen_profile_extra_check))
				.setChecked(data.getExtraNumber());
		if (data.getExtraNumber())
			v.findViewById(R.id.lottery_gen_profile_extra_layout)
					.setVisibility(View.VISIBLE);
		else
			v.findViewById(R.id.lottery_gen_profile_extra_layout)
					.setVisibility(View.GONE);
		setRangeBar((RangeView) v
				.findViewById(R.id.lottery_gen_profile_extra_range_possible),
				R.string.lottery_gen_profile_extra_range_possible, 1, 200,
				data.getMinExtraBall(), data.getMaxExtraBall());

		WheelHorizontalView extraDraw = (WheelHorizontalView) v
				.findViewById(R.id.lottery_gen_profile_extra_range_draw);
		// getItemPosi turns the stored extra-draw value back into a wheel index.
		extraDraw
				.setCurrentItem(extraDraw.getViewAdapter().getItemPosi(
						data.getExtraDraw()));
	}

	/**
	 * Null views are ignored. The message and limits are set before the default selection so that
	 * the selection is placed within the new limits.
	 */
	private void setRangeBar(RangeView range, int message, int min, int max,
			int sMin, int sMax) {
		if (range != null) {
			range.setMessageText(message);
			range.setLimits(min, max);
			range.setDefaultPosition(sMin, sMax);
		}
	}

}
