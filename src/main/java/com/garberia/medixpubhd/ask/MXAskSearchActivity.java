/*
 * Shows two child activities side by side in one window: a fixed-width left panel and a right
 * ViewFlipper. onCreate hides the title bar and soft keyboard, caches the group's
 * LocalActivityManager, sizes both panels from MenuActivity's static display metrics, then starts
 * AskSearchActivity in the left panel. showLeftContentActivity and showRightContentActivity each
 * start an activity under its short class name as the manager id and embed its decor view in the
 * matching panel.
 */
package com.garberia.medixpubhd.ask;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.garberia.medixpubhd.MenuActivity;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.util.MyAnimationUtils;
import com.garberia.medixpubhd.util.config.Config;

@SuppressWarnings("deprecation")
public class MXAskSearchActivity extends ActivityGroup {
	/**
	 * 左边搜索页面
	 */
	private LinearLayout leftContent;
	/**
	 * 右边内容页面
	 */
	private ViewFlipper rightContent;
	private LocalActivityManager localActivityManager;
	private Activity activity;
	private Config config;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mx_diagnose_search);
		// 默认隐藏软键盘
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// init must run first, because the later calls use localActivityManager, which is set
		// there.
		init();
		loadView();
		initActovitys();
		WindowManager windowManager = getWindowManager();
		windowManager.getDefaultDisplay();
	}

	private void init() {
		activity = this;
		// This cast throws ClassCastException unless the application object is a Config.
		config = (Config) getApplicationContext();
		localActivityManager = getLocalActivityManager();
	}

	private void loadView() {
		leftContent = (LinearLayout) findViewById(R.id.leftContent);
		rightContent = (ViewFlipper) findViewById(R.id.rightContent);
		
		LinearLayout.LayoutParams ll_params = (LinearLayout.LayoutParams) leftContent.getLayoutParams();
		LinearLayout.LayoutParams ll_params2 = (LinearLayout.LayoutParams) rightContent.getLayoutParams();
		
		// The left panel is 50dp in pixels plus a third of the remaining width. With DIPTOPX 2 and
		// displayWidth 1280, this is 100 + 1180/3 = 100 + 393 = 493, so the right panel gets 787
		// and the two fill the display width.
		int left_width = 50 * MenuActivity.DIPTOPX + (MenuActivity.displayWidth - 50 * MenuActivity.DIPTOPX)/3 ;
		ll_params.width = left_width;
		// Both panels are sized at the display height plus 80 px.
		ll_params.height = MenuActivity.displayHeight + 80;
		
		ll_params2.width = MenuActivity.displayWidth - left_width;
		ll_params2.height = MenuActivity.displayHeight + 80;
		Log.e("test", "displayWidth:"+MenuActivity.displayWidth + " displayHeight:" +MenuActivity.displayHeight);

	}
	
	private void initActovitys() {
		showLeftContentActivity(new Intent(this,AskSearchActivity.class));
	}

	

	public void showLeftContentActivity(Intent intent) {
		// The old content is cleared first, so the left panel holds only the newest activity's
		// view.
		leftContent.removeAllViews();
		// The intent must name an explicit component, or getComponent() returns null. The short
		// class name doubles as the manager id, so starting the same class again reuses that id.
		String className = intent.getComponent().getShortClassName();
		Log.e("test", "showLeftTopActivity:"+className);
		Window window = localActivityManager.startActivity(className,intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		View view = window.getDecorView();
		leftContent.addView(view);
	}

	public void showRightContentActivity(Intent intent) {
		String className = intent.getComponent().getShortClassName();
		Log.e("test", "showActivity:"+className);
		Window window = localActivityManager.startActivity(className,intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		View view = window.getDecorView();
		// The right panel does not remove earlier views, so each call adds another child to the
		// flipper before the new view and the flipper go to showGroupAnim.
		rightContent.addView(view);
		MyAnimationUtils.showGroupAnim(activity, view, rightContent);
	}



	@Override
	protected void onResume() {
		Log.v("test", getLocalClassName() + ":onResume()");
		super.onResume();
	}
}
