package com.lanronex.baselottery.thirdparty.spinnerwheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Small replacement of the android-spinnerwheel library, which no registry serves.
 * The numbers from min to max, each shown in the item layout with the given format.
 */
public class NumericWheelAdapter {

	private final Context context_;
	private final int minValue_;
	private final int maxValue_;
	private final String format_;
	private int itemResource_;
	private int itemTextResource_;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		context_ = context;
		minValue_ = minValue;
		maxValue_ = maxValue;
		format_ = format;
	}

	public void setItemResource(int itemResource) {
		itemResource_ = itemResource;
	}

	public void setItemTextResource(int itemTextResource) {
		itemTextResource_ = itemTextResource;
	}

	public int getItemsCount() {
		return maxValue_ - minValue_ + 1;
	}

	/** The number at the given index. */
	public int getItem(int index) {
		return minValue_ + index;
	}

	/** The index of the given number. */
	public int getItemPosi(int value) {
		return value - minValue_;
	}

	public View getItemView(int index, ViewGroup parent) {
		View view = LayoutInflater.from(context_).inflate(itemResource_, parent, false);
		((TextView) view.findViewById(itemTextResource_)).setText(String.format(format_, getItem(index)));
		return view;
	}
}
