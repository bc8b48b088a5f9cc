/*
 * List-screen base with the same setup as the plain activity base: no title bar, a hidden soft
 * keyboard, and Umeng session reporting on resume and pause. As a touch listener it gives pressed
 * views a press state. It swaps a view's background for a discolored snapshot of that view, then
 * restores the saved background on release or cancel. Clicks do nothing here.
 */
package com.garberia.medixpubhd.util.myactivity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.garberia.medixpubhd.util.BitmapUtil;
import com.garberia.medixpubhd.util.config.Config;
import com.umeng.analytics.MobclickAgent;

public class MyListActivity extends ListActivity implements View.OnTouchListener, View.OnClickListener {

	/**
	 * Lets subclasses and their inner classes reach this activity as a Context or an Activity.
	 */
	protected Context context = this;
	protected Activity activity = this;
	private Config config;
	private Drawable background;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		config = (Config) this.getApplicationContext();

		// 默认输入法关闭
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {

		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {

		Log.i("test", getLocalClassName() + ":onPause()");

		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Kept in a single field so that the following up or cancel can restore it; each new
			// down overwrites it.
			background = v.getBackground();
			// The drawing cache supplies a bitmap of how the view looks now, which is discolored
			// and set as its background.
			v.setDrawingCacheEnabled(true);
			Bitmap mBitmap = BitmapUtil.getDiscolorBitmap(v.getDrawingCache());
			v.setBackgroundDrawable(new BitmapDrawable(mBitmap));

		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setBackgroundDrawable(background);
		}
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundDrawable(background);
		}
		return false;
	}
}
