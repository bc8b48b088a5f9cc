/*
 * Base screen for the app's activities: it removes the title bar, keeps the soft keyboard hidden
 * on create and resume, and reports resume and pause to Umeng analytics. It also exposes the
 * application object as a shared Config. Subclasses register it as a touch and click listener:
 * touches go to a shared press handler and clicks close the keyboard. The paging fields give
 * subclasses a starting page and a page size.
 */
package com.garberia.medixpubhd.util.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.garberia.medixpubhd.util.MyOnTouchListener;
import com.garberia.medixpubhd.util.SettingUtil;
import com.garberia.medixpubhd.util.config.Config;
import com.umeng.analytics.MobclickAgent;

public class MyActivity extends Activity implements View.OnTouchListener, View.OnClickListener{

	/**
	 * Static, so every instance shares the Config set by the most recent onCreate; the cast needs
	 * the application class to be a Config.
	 */
	protected static Config config = null;
	protected int page = SettingUtil.PAGE;//第几页
	protected static int rows = SettingUtil.ROW;//一页有多少行
	protected static int total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any setContentView call, so subclasses set their layout after calling
		// super.onCreate.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		config = (Config) this.getApplicationContext();
	
		//默认输入法关闭
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	
	@Override
protected void onResume() {
		
		Log.v("test", getLocalClassName()+":onResume()");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		 MobclickAgent.onResume(this);
		super.onResume();
	}
	    @Override
	protected void onPause() {
	
		 MobclickAgent.onPause(this);
		super.onPause();
	}

	
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			MyOnTouchListener.onTouch_result(v, event);
			// Returning false leaves the event unconsumed, so click handling still runs
			// afterwards.
			return false;
		}

		
		@Override
		public void onClick(View v) {
			Log.e("test", getLocalClassName()+":关闭输入法");
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			View focus = getCurrentFocus();
			// nothing to hide when no view has focus
			if (focus == null) {
				return;
			}
			// HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
}
