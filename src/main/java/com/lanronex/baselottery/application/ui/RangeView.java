/*
 * Inflates R.layout.range_view into itself, finds the explanation text and both wheels, and
 * listens to both wheels through onChanged. setLimits must come before setDefaultPosition and the
 * getters, since they all read the adapters it installs.
 */
package com.lanronex.baselottery.application.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanronex.baselottery.R;
import com.lanronex.baselottery.thirdparty.spinnerwheel.AbstractWheel;
import com.lanronex.baselottery.thirdparty.spinnerwheel.OnWheelChangedListener;
import com.lanronex.baselottery.thirdparty.spinnerwheel.WheelHorizontalView;
import com.lanronex.baselottery.thirdparty.spinnerwheel.adapters.NumericWheelAdapter;

/**
 * An explanation text with two wheels choosing a minimum and a maximum value.
 * The minimum never passes the maximum: moving one past the other takes the other along.
 */
public class RangeView extends LinearLayout implements OnWheelChangedListener {

	private TextView text_;
	private WheelHorizontalView minWheel_;
	private WheelHorizontalView maxWheel_;

	public RangeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.range_view, this, true);

		text_ = (TextView) findViewById(R.id.range_view_explanation_text);
		minWheel_ = (WheelHorizontalView) findViewById(R.id.range_view_min_wheel);
		maxWheel_ = (WheelHorizontalView) findViewById(R.id.range_view_max_wheel);
		minWheel_.addChangingListener(this);
		maxWheel_.addChangingListener(this);
	}

	public void setMessageText(int message) {
		text_.setText(message);
	}

	public void setLimits(int min, int max) {
		minWheel_.setViewAdapter(createAdapter(min, max));
		// Each wheel gets its own adapter over the same range, which lets onChanged copy a
		// position from one wheel to the other.
		maxWheel_.setViewAdapter(createAdapter(min, max));
	}

	/**
	 * Values become positions through each wheel's adapter, so both should lie within the range
	 * given to setLimits.
	 */
	public void setDefaultPosition(int min, int max) {
		maxWheel_.setCurrentItem(maxWheel_.getViewAdapter().getItemPosi(max));
		minWheel_.setCurrentItem(minWheel_.getViewAdapter().getItemPosi(min));
	}

	public int getMinValue() {
		return minWheel_.getViewAdapter().getItem(minWheel_.getCurrentItem());
	}

	public int getMaxValue() {
		return maxWheel_.getViewAdapter().getItem(maxWheel_.getCurrentItem());
	}

	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		// both wheels have the same limits, so the same position is the same value
		if (wheel == minWheel_ && getMinValue() > getMaxValue()) {
			// Example: max shows 10 and min is turned from 10 to 12; 12 > 10, so max moves to
			// min's new position and also shows 12. If that move notifies listeners, the second
			// onChanged finds equal values and stops.
			maxWheel_.setCurrentItem(newValue);
		} else if (wheel == maxWheel_ && getMaxValue() < getMinValue()) {
			minWheel_.setCurrentItem(newValue);
		}
	}

	private NumericWheelAdapter createAdapter(int min, int max) {
		// The "%03d" format pads to three digits, so 7 shows as 007.
		NumericWheelAdapter adapter = new NumericWheelAdapter(getContext(), min, max, "%03d");
		adapter.setItemResource(R.layout.wheel_text_centered_dark_back);
		adapter.setItemTextResource(R.id.text);
		return adapter;
	}
}
