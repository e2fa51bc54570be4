package com.lanronex.baselottery.thirdparty.spinnerwheel;

/**
 * Part of the small replacement of the android-spinnerwheel library, which no registry serves.
 * Told each time the current item of a wheel changes.
 */
public interface OnWheelChangedListener {
	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
