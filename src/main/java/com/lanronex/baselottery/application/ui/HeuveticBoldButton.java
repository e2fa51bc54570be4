/*
 * A Button whose every constructor runs init, which sets the Roboto-Bold typeface loaded through
 * FontFactory.
 */
package com.lanronex.baselottery.application.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class HeuveticBoldButton extends Button {

	public HeuveticBoldButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HeuveticBoldButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public HeuveticBoldButton(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {

		// In the layout editor preview, font loading is skipped and the default typeface stays.
		if (isInEditMode()) {
			return;
		}
		
		setTypeface(
			FontFactory.getInstance().getFont(context, "Roboto-Bold.ttf")
		);
		
	}
}
