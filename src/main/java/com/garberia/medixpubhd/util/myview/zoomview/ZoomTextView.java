/*
 * Pinch zoom for a TextView's font size: the constructor registers the listener and keeps the
 * current size as the base. A second finger down records the finger distance and size, and each
 * move scales that size by the distance ratio, clamped between base times minScale and base
 * divided by minScale.
 */
package com.garberia.medixpubhd.util.myview.zoomview;

import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 双指缩放 TextView 的字号，范围为原字号的 minScale 至 1/minScale 倍
 */
public class ZoomTextView implements View.OnTouchListener {
	private TextView textView;
	private float minScale, baseSize, startSize, startDistance;

	public ZoomTextView(TextView textView, float minScale) {
		this.textView = textView;
		this.minScale = minScale;
		this.baseSize = textView.getTextSize();
		textView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getPointerCount() < 2)
			return event.getActionMasked() == MotionEvent.ACTION_DOWN; // 接收按下, 之后的第二指才会传到这里
		float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance;
			startSize = textView.getTextSize();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: base 20px, minScale 0.5, start 20px; fingers moving from 100 to 250 apart
			// give 50px, which is clamped to 40px.
			float size = startSize * distance / startDistance;
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Math.max(baseSize * minScale, Math.min(baseSize / minScale, size)));
			break;
		}
		return true;
	}
}
