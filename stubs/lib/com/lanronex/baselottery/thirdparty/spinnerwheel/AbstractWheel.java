package com.lanronex.baselottery.thirdparty.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanronex.baselottery.thirdparty.spinnerwheel.adapters.NumericWheelAdapter;

import java.util.ArrayList;

/**
 * Small replacement of the android-spinnerwheel library, which no registry serves.
 * A wheel shows the current item of its adapter; changing the current item tells
 * the changing listeners the old and the new index.
 */
public abstract class AbstractWheel extends FrameLayout {

	private NumericWheelAdapter adapter_ = null;
	private int currentItem_ = 0;
	private boolean cyclic_ = false;
	private final ArrayList<OnWheelChangedListener> changingListeners_ = new ArrayList<OnWheelChangedListener>();

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		adapter_ = adapter;
		currentItem_ = 0;
		showCurrentItem();
	}

	public NumericWheelAdapter getViewAdapter() {
		return adapter_;
	}

	public void setCyclic(boolean cyclic) {
		cyclic_ = cyclic;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners_.add(listener);
	}

	public int getCurrentItem() {
		return currentItem_;
	}

	/**
	 * Moves the wheel to the given index; out of range is ignored unless the wheel is cyclic.
	 */
	public void setCurrentItem(int index) {
		if (adapter_ == null || adapter_.getItemsCount() == 0) {
			return;
		}
		int count = adapter_.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic_) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index != currentItem_) {
			int old = currentItem_;
			currentItem_ = index;
			showCurrentItem();
			for (OnWheelChangedListener listener : changingListeners_) {
				listener.onChanged(this, old, index);
			}
		}
	}

	private void showCurrentItem() {
		removeAllViews();
		if (adapter_ != null && adapter_.getItemsCount() > 0) {
			addView(adapter_.getItemView(currentItem_, this));
		}
	}
}
