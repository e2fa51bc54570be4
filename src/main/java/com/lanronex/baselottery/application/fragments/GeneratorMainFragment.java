/*
 * Shows the number-generator filter screen for the default game stored in GenSettings and hands
 * the chosen filters to GenResultFragment. setViewData loads gameData_ and calls loadData, which
 * copies that game's GenFilterData into a slide switch, a draw-count wheel and several RangeView
 * bars. CollectData reads the widgets back into the same filter object before a result screen is
 * opened and before isDestroying saves it. Turning the wheel calls onChanged, which reloads the
 * filter for the new count and redraws the main range bars. Every method that touches gameData_
 * assumes setViewData found a default game, because no listeners are attached otherwise.
 */
package com.lanronex.baselottery.application.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanronex.baselottery.R;
import com.lanronex.baselottery.application.MainActivity;
import com.lanronex.baselottery.application.asynctask.AnnouncerAsyncTask;
import com.lanronex.baselottery.application.containers.GenFilterData;
import com.lanronex.baselottery.application.containers.GenGameData;
import com.lanronex.baselottery.application.sqlite.BaseSettings;
import com.lanronex.baselottery.application.sqlite.GenSettings;
import com.lanronex.baselottery.application.ui.RangeView;
import com.lanronex.baselottery.application.ui.SlideSwitch;
import com.lanronex.baselottery.thirdparty.spinnerwheel.AbstractWheel;
import com.lanronex.baselottery.thirdparty.spinnerwheel.OnWheelChangedListener;
import com.lanronex.baselottery.thirdparty.spinnerwheel.WheelHorizontalView;
import com.lanronex.baselottery.thirdparty.spinnerwheel.adapters.NumericWheelAdapter;

public class GeneratorMainFragment extends BaseFragment implements OnWheelChangedListener {
    /**
     * Default game loaded in setViewData. Its GenFilterData is the single object that the widgets
     * are filled from and written back to; it stays null when no default game exists.
     */
    private GenGameData gameData_;

    @Override
    public int screenLocation() {
        return SCREEN_LOCATION_LIST;
    }

    @Override
    public String getNameTag() {
        return "GeneratorMainFragment";
    }

    @Override
    public int getLayout() {
        return R.layout.gen_filters;
    }

    @Override
    public void isDestroying() {
        // The default game is fetched again so the filters are saved only when it still equals the
        // game this screen edited; without the check, another game's stored filters could be
        // overwritten.
        GenGameData newData = GenSettings.getInstance(getActivity()).getDefaultGame();
        // Only store the filters if the default game is still the one shown here
        if (newData != null && newData.equals(gameData_)) {
            CollectData();
            GenSettings.getInstance(getActivity()).updateGame(gameData_);
        }
    }

    @Override
    public void setViewData(View view) {
        gameData_ = GenSettings.getInstance(getActivity()).getDefaultGame();
        if (gameData_ != null) {
            // The menu is hidden only when GenSettings reports that a game is already set.
            if (GenSettings.getInstance(getActivity()).isGameSet()) {
                ((MainActivity) getActivity()).hideMenu();
            }
            loadData(view);
            if (BaseSettings.getInstance(getActivity()).isTablet()) {
                // Performs a click in Gen Filter Help button
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        getView().findViewById(R.id.gen_filter_help).performClick();
                    }
                });
            }
            // Help button
            Button bt = (Button) view.findViewById(R.id.gen_filter_help);
            bt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    // Loads new screen
                    ((MainActivity) getActivity()).loadScreen(new HelpFragment());
                }
            });

            // news
            AnnouncerAsyncTask announcerTask = new AnnouncerAsyncTask((MainActivity) getActivity(), view.findViewById(R.id.gen_filters_news));
            // The announcer task fills the news view in the background, so the rest of the screen
            // is set up without waiting for it.
            announcerTask.execute();

            // reset button
            Button resetButton = (Button) view.findViewById(R.id.gen_filter_reset);
            resetButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    // getView() is used instead of the captured view, so the reset applies to
                    // whatever view the fragment holds at click time.
                    resetData(getView());
                }
            });

            // generate button
            Button generateButton = (Button) view.findViewById(R.id.gen_filter_generate);
            generateButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    // Collect data to showResult
                    CollectData();
                    ((MainActivity) getActivity()).loadScreen(GenResultFragment.newInstance(gameData_));
                }

            });
        }
    }

    /**
     * Writes the current widget state into gameData_'s filter. It does nothing once the view is
     * gone, and it needs a non-null gameData_, which setViewData guarantees only when a default
     * game exists.
     */
    private void CollectData() {
        // The game data cannot be null!!!
        if (getView() != null) {
            GenFilterData filter = gameData_.getGenFilterData();
            filter.setFullGenerator(((SlideSwitch) getView().findViewById(R.id.gen_filter_full_result)).isChecked());
            WheelHorizontalView drawNumber = (WheelHorizontalView) getView().findViewById(R.id.gen_filter_draws);
            // The adapter's item at the wheel's index is stored, not the index itself, because the
            // wheel starts at the game's minimum draw rather than at zero.
            filter.setNumberToGenerate(drawNumber.getViewAdapter().getItem(drawNumber.getCurrentItem()));
            filter.setOdds(((RangeView) getView().findViewById(R.id.gen_filter_odds)).getMinValue(), ((RangeView) getView().findViewById(R.id.gen_filter_odds)).getMaxValue());
            filter.setDec(((RangeView) getView().findViewById(R.id.gen_filter_decimals)).getMinValue(), ((RangeView) getView().findViewById(R.id.gen_filter_decimals)).getMaxValue());
            filter.setSeq(((RangeView) getView().findViewById(R.id.gen_filter_sequence)).getMinValue(), ((RangeView) getView().findViewById(R.id.gen_filter_sequence)).getMaxValue());
            filter.setSum(((RangeView) getView().findViewById(R.id.gen_filter_sum)).getMinValue(), ((RangeView) getView().findViewById(R.id.gen_filter_sum)).getMaxValue());
            // Extra-number ranges are read only for games that use an extra number; otherwise
            // loadData has hidden those views and the filter's extra values stay untouched.
            if (gameData_.getExtraNumber()) {
                filter.setExtraOdds(((RangeView) getView().findViewById(R.id.gen_filter_extra_odds)).getMinValue(), ((RangeView) getView().findViewById(R.id.gen_filter_extra_odds)).getMaxValue());
                filter.setExtraDec(((RangeView) getView().findViewById(R.id.gen_filter_extra_decimals)).getMinValue(), ((RangeView) getView().findViewById(R.id.gen_filter_extra_decimals)).getMaxValue());
                filter.setExtraSeq(((RangeView) getView().findViewById(R.id.gen_filter_extra_sequence)).getMinValue(), ((RangeView) getView().findViewById(R.id.gen_filter_extra_sequence)).getMaxValue());
                filter.setExtraSum(((RangeView) getView().findViewById(R.id.gen_filter_extra_sum)).getMinValue(), ((RangeView) getView().findViewById(R.id.gen_filter_extra_sum)).getMaxValue());
            }
        }
    }

    private void resetData(View v) {
        // A fresh GenFilterData built from the game replaces the edited one, and loadData then
        // redraws every widget. Nothing is saved until isDestroying or a later CollectData.
        gameData_.setGenFilterData(new GenFilterData(gameData_));
        loadData(v);
    }

    private void loadData(View v) {
        // Pushes the filter into the widgets. It is called on first display and after each reset,
        // and it skips everything when no view is available.
        if (v != null) {
            GenFilterData filter = gameData_.getGenFilterData();
            ((SlideSwitch) v.findViewById(R.id.gen_filter_full_result)).setChecked(filter.isFullGenerator());
            WheelHorizontalView numberToDrawSeek = (WheelHorizontalView) v.findViewById(R.id.gen_filter_draws);
            // The wheel covers getMinDraw to getMaxDraw and shows three-digit zero-padded labels,
            // for example 7 becomes "007".
            NumericWheelAdapter wheelAdapter = new NumericWheelAdapter(getActivity(), gameData_.getMinDraw(), gameData_.getMaxDraw(), "%03d");
            wheelAdapter.setItemResource(R.layout.wheel_text_centered_dark_back);
            wheelAdapter.setItemTextResource(R.id.text);
            numberToDrawSeek.setViewAdapter(wheelAdapter);
            numberToDrawSeek.setCyclic(false);
            numberToDrawSeek.addChangingListener(this);
            // With equal minimum and maximum there is only one possible count, so the wheel is
            // disabled and its position is not set.
            if (gameData_.getMaxDraw() == gameData_.getMinDraw()) {
                numberToDrawSeek.setEnabled(false);
            } else {
                // The stored count is turned into a wheel position; if this fires onChanged, the
                // equality check there sees the same value and does not reload the filter.
                numberToDrawSeek.setCurrentItem((numberToDrawSeek.getViewAdapter().getItemPosi(filter.getNumberToGenerate())));
            }
            TextView tv = (TextView) v.findViewById(R.id.gen_filter_remove);
            tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    // Loads new screen
                    ((MainActivity) getActivity()).loadScreen(GenRemoveNumberFragment.newInstance(gameData_, false));
                }
            });
            calculateRangeBar(v, filter);
            if (gameData_.getExtraNumber()) {
                TextView extraRemove = (TextView) v.findViewById(R.id.gen_filter_extra_remove);
                extraRemove.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        // Loads new screen
                        ((MainActivity) getActivity()).loadScreen(GenRemoveNumberFragment.newInstance(gameData_, true));
                    }
                });
                // Each extra bar uses the filter's original extra limits as its bounds and its
                // current extra values as the slider positions, in the same way as the main bars.
                setRangeBar((RangeView) v.findViewById(R.id.gen_filter_extra_odds), R.string.gen_number_odds,
                        filter.getOrigExtraMinOdd(), filter.getOrigExtraMaxOdd(), filter.getExtraMinOdd(), filter.getExtraMaxOdd());
                setRangeBar((RangeView) v.findViewById(R.id.gen_filter_extra_decimals), R.string.gen_extra_max_decimal,
                        filter.getOrigExtraMinDec(), filter.getOrigExtraMaxDec(), filter.getExtraMinDec(), filter.getExtraMaxDec());
                setRangeBar((RangeView) v.findViewById(R.id.gen_filter_extra_sequence), R.string.gen_extra_max_sequence,
                        filter.getOrigExtraMinSeq(), filter.getOrigExtraMaxSeq(), filter.getExtraMinSeq(), filter.getExtraMaxSeq());
                setRangeBar((RangeView) v.findViewById(R.id.gen_filter_extra_sum), R.string.gen_extra_max_sum,
                        filter.getOrigExtraMinSum(), filter.getOrigExtraMaxSum(), filter.getExtraMinSum(), filter.getExtraMaxSum());
            } else {
                // Games without an extra number hide the whole extra section, which matches
                // CollectData skipping those bars.
                v.findViewById(R.id.gen_filter_extra_number).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Redraws only the four main bars (odds, decimals, sequence, sum). onChanged also uses this
     * method, so the extra-number bars are not refreshed when the draw count changes.
     */
    private void calculateRangeBar(View v, GenFilterData filter) {
        if (v != null) {
            setRangeBar((RangeView) v.findViewById(R.id.gen_filter_odds), R.string.gen_number_odds,
                    filter.getOrigMinOdd(), filter.getOrigMaxOdd(), filter.getMinOdd(), filter.getMaxOdd());
            setRangeBar((RangeView) v.findViewById(R.id.gen_filter_decimals), R.string.gen_max_decimal,
                    filter.getOrigMinDec(), filter.getOrigMaxDec(), filter.getMinDec(), filter.getMaxDec());
            setRangeBar((RangeView) v.findViewById(R.id.gen_filter_sequence), R.string.gen_max_sequence,
                    filter.getOrigMinSeq(), filter.getOrigMaxSeq(), filter.getMinSeq(), filter.getMaxSeq());
            setRangeBar((RangeView) v.findViewById(R.id.gen_filter_sum), R.string.gen_max_sum,
                    filter.getOrigMinSum(), filter.getOrigMaxSum(), filter.getMinSum(), filter.getMaxSum());
        }
    }

    /**
     * The orig values become the bar's fixed limits, and the current values become the handle
     * positions. A missing view is skipped so that layouts without a given bar do not fail.
     */
    private void setRangeBar(RangeView rangeView, int messageText, int min, int max, int minPosi, int maxPosi) {
        if (rangeView != null) {
            rangeView.setMessageText(messageText);
            rangeView.setLimits(min, max);
            rangeView.setDefaultPosition(minPosi, maxPosi);
        }
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // Check the limits and recalculate
        int realValue = gameData_.getMinDraw() + newValue;
        // The filter is rebuilt only when the count actually changes. reloadFilter receives the
        // new count and the game's ball range, and the main bars are then redrawn from the
        // recalculated values.
        if (realValue != gameData_.getGenFilterData().getNumberToGenerate()) {
            gameData_.getGenFilterData().setNumberToGenerate(realValue);
            gameData_.getGenFilterData().reloadFilter(realValue, gameData_.getMinBall(), gameData_.getMaxBall());
            calculateRangeBar(getView(), gameData_.getGenFilterData());
        }
    }
}
