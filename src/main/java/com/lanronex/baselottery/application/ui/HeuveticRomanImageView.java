/*
 * Draws the view's content description as centered text over the image, with a paint set up once
 * in the constructor. When there is no description, onDraw draws only the image.
 */
package com.lanronex.baselottery.application.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.lanronex.baselottery.R;

/**
 * Image that works as a button: writes its content description over the image,
 * so that it shows a word.
 */
public class HeuveticRomanImageView extends ImageView {

	private Paint paint_ = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HeuveticRomanImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint_.setColor(context.getResources().getColor(R.color.main_color_1_transparence_0));
		paint_.setTextAlign(Paint.Align.CENTER);
		paint_.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
				context.getResources().getDisplayMetrics()));
		// The custom font is loaded only at run time, so the layout editor shows the default
		// typeface.
		if (!isInEditMode()) {
			paint_.setTypeface(FontFactory.getInstance().getFont(context, "Roboto-Regular.ttf"));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getContentDescription() != null) {
			// Ascent is negative, so this puts the middle of the text at the middle of the view.
			// With height 100, ascent -10 and descent 3, the baseline is (100 + 10 - 3) / 2 =
			// 53.5.
			canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
					(getHeight() - paint_.ascent() - paint_.descent()) / 2f, paint_);
		}
	}
}
