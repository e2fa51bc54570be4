/*
 * An EditText whose every constructor runs init, which sets the Roboto-Regular typeface loaded
 * through FontFactory.
 */
package com.lanronex.baselottery.application.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class HeuveticRomanEditText extends EditText {

	public HeuveticRomanEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HeuveticRomanEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public HeuveticRomanEditText(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {

		// In the layout editor preview, font loading is skipped and the view keeps its default
		// typeface.
		if (isInEditMode()) {
			return;
		}
		
		setTypeface(
			FontFactory.getInstance().getFont(context, "Roboto-Regular.ttf")
		);
		
	}

}
