/*
 * A drag moves one item per step of 24 density-scaled pixels, and the wheel shows only its current
 * item; unlike the android-spinnerwheel library, nothing scrolls smoothly or animates.
 */
package com.lanronex.baselottery.thirdparty.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Small replacement of the android-spinnerwheel library, which no registry serves.
 * A horizontal drag moves the wheel one item for each step dragged; a fling moves it further.
 */
public class WheelHorizontalView extends AbstractWheel {

	private final int step_;
	private float dragged_ = 0;
	private final GestureDetector gestures_;

	public WheelHorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		step_ = Math.max(1, (int) (24 * context.getResources().getDisplayMetrics().density));
		gestures_ = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				dragged_ = 0;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				dragged_ += distanceX;
				int items = (int) (dragged_ / step_);
				if (items != 0) {
					dragged_ -= items * step_;
					setCurrentItem(getCurrentItem() + items);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				setCurrentItem(getCurrentItem() - (int) (velocityX / (step_ * 4)));
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		getParent().requestDisallowInterceptTouchEvent(true);
		return gestures_.onTouchEvent(event);
	}
}
