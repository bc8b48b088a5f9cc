/*
 * Hosts embedded activities in two ViewFlipper panes and starts with AskMainActivity on the left.
 * Each show method starts an activity in the LocalActivityManager under its short class name, adds
 * its decor view to the pane and animates it in. The back key is consumed and handed to the
 * application's Config instead of finishing this activity.
 */
package com.garberia.medixpubhd.ask;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ViewFlipper;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.util.MyAnimationUtils;
import com.garberia.medixpubhd.util.config.Config;

public class MXAskMainActivity extends ActivityGroup {
	private Activity activity;
	private ViewFlipper leftContent, rightContent;
	private LocalActivityManager localActivityManager;
	private Config config;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mx_diagnose_main_ask);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.init();
		this.loadView();
		this.initActovitys();
	}

	private void init() {
		activity = this;
		// The application object must be a Config, or this cast throws.
		config = (Config) getApplicationContext();
		localActivityManager = this.getLocalActivityManager();
	}

	private void loadView() {
		leftContent = (ViewFlipper) findViewById(R.id.leftTopContent);
		rightContent = (ViewFlipper) findViewById(R.id.rightContent);
	}

	private void initActovitys() {
		showLeftTopActivity(new Intent(this, AskMainActivity.class));
	}

	// 显示左边布局
	public void showLeftTopActivity(Intent intent) {
		String className = intent.getComponent().getShortClassName();
		Log.e("test", "showLeftTopActivity:" + className);
		// The short class name is the manager's id, so starting the same class again uses the same
		// id, and CLEAR_TOP makes the manager restart that activity rather than reuse it.
		Window window = localActivityManager.startActivity(className, intent
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		View view = window.getDecorView();
		leftContent.addView(view);
		MyAnimationUtils.showGroupAnim(activity, view, leftContent);
	}
	
	public void showRightContentActivity(Intent intent) {
		String className = intent.getComponent().getShortClassName();
		Log.e("test", "showActivity:" + className);

		Window window = localActivityManager.startActivity(className, intent
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		View view = window.getDecorView();
		rightContent.addView(view);
		MyAnimationUtils.showGroupAnim(activity, view, rightContent);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("recordlistback");
			config.flushMYMenuFinish();
			// Returning true consumes back, so the default handling never finishes the group.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
