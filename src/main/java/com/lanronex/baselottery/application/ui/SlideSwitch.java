package com.lanronex.baselottery.application.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * On / off switch of the screens: a CompoundButton that slides.
 */
public class SlideSwitch extends Switch {

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
