/*
 * Gives a touched view a pressed look. On finger down it saves the background and swaps in a
 * discolored bitmap of the view's drawing cache; on up or cancel it restores the saved background.
 * Returning false lets the view still handle the touch.
 */
package com.garberia.medixpubhd.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public abstract class MyOnTouchListener implements View.OnTouchListener {
	/**
	 * Static and shared by all views, so a second press before release overwrites the first view's
	 * saved background.
	 */
	private static Drawable background;
	/**
	 * 触摸监听器
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		onTouch_result(v, event);
		return false;
	}
	public static void onTouch_result(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			background = v.getBackground();
			// The drawing cache must be on for getDrawingCache to return the view's bitmap.
			v.setDrawingCacheEnabled(true);
			Bitmap mBitmap = BitmapUtil.getDiscolorBitmap(v
					.getDrawingCache());
			v.setBackgroundDrawable(new BitmapDrawable(mBitmap));
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setBackgroundDrawable(background);
		}
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundDrawable(background);
		}
	}
}
