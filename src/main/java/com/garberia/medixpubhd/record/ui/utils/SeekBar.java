/*
 * Draws a row of max equal cells and fills the first progress of them in one of three colors
 * chosen by position, the rest in a fourth; both setters store the value and invalidate to redraw.
 */
package com.garberia.medixpubhd.record.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音音量条: 把宽度分成 max 格, 点亮前 progress 格
 */
public class SeekBar extends View {
	private int max = 10;
	private int progress;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SeekBar(Context context) {
		super(context);
	}

	public SeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (max <= 0) {
			return;
		}
		// Each cell gets an equal share of the padded width and leaves its last fifth empty as a
		// gap.
		float cell = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / max;
		float gap = cell / 5;
		for (int i = 0; i < max; i++) {
			// With max 10, cells 0 to 5 get the first lit color, 6 and 7 the second, 8 and 9 the
			// third.
			paint.setColor(i >= progress ? 0xFFCCCCCC : i < max * 0.6f ? 0xFF4CAF50 : i < max * 0.8f ? 0xFFFFC107 : 0xFFF44336);
			float left = getPaddingLeft() + i * cell;
			canvas.drawRect(left, getPaddingTop(), left + cell - gap, getHeight() - getPaddingBottom(), paint);
		}
	}
}
