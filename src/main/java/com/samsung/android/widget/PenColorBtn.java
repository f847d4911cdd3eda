/*
 * Image button for the pen tool that also shows the current pen colour: after setColor it draws a
 * filled bar of that colour along its bottom edge, over its image. The bar is a quarter of the
 * button's height and inset by the padding; until setColor is called nothing is drawn over the image.
 */
package com.samsung.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class PenColorBtn extends ImageButton {

	private final Paint mColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mHasColor;

	public PenColorBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		mColorPaint.setColor(color);
		mHasColor = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mHasColor) {
			int bottom = getHeight() - getPaddingBottom();
			canvas.drawRect(getPaddingLeft(), bottom - getHeight() / 4, getWidth() - getPaddingRight(), bottom,
					mColorPaint);
		}
	}
}
