/*
 * The same three-pane host as the favourites group, starting with the more-menu activity in the
 * top-left pane, but built with ActivityGroup's default constructor and without a back-key
 * override. The right pane remembers the class name it last showed in tempClassName and ignores a
 * request for that same class, so repeated requests for one item do not stack duplicate views in
 * the flipper. showGroupView does the actual start, add and animation, and records the name.
 */
package com.garberia.medixpubhd.more;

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

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.util.MyAnimationUtils;
import com.garberia.medixpubhd.util.config.Config;

public class MXMoreMainActivity extends ActivityGroup {
	private LinearLayout leftTopContent;
	private LinearLayout leftBottomContent;
	private ViewFlipper rightContent;
	private LocalActivityManager localActivityManager;
	private Activity activity;
	private Config config;
	/**
	 * Short class name of the activity most recently put in the right pane; null until the first
	 * one is shown.
	 */
	private String tempClassName = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mx_diagnose_main);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		init();
		loadView();
		initActovitys();
	}

	private void init() {
		this.activity = this;
		this.config = (Config) this.getApplicationContext();
		this.localActivityManager = this.getLocalActivityManager();
	}
	
	/**加载view
	 */
	private void loadView() {
		this.leftTopContent = (LinearLayout) this.findViewById(R.id.leftTopContent);
		this.leftBottomContent = (LinearLayout) this.findViewById(R.id.leftBottomContent);
		this.rightContent = (ViewFlipper) this.findViewById(R.id.rightContent);
	
	}

	private void initActovitys() {
		this.showLeftTopActivity(new Intent(this, More_MainActivity.class));
	}

	/**
	 * 左边顶部LAYOUT显示一个ACTIVITY
	 */
	public void showLeftTopActivity(Intent intent) {
		// Clearing first keeps only one view in each left pane.
		this.leftTopContent.removeAllViews();

		String className = intent.getComponent().getShortClassName();
		Log.e("test", "showLeftTopActivity:" + className);

		// The short class name is the manager's id for the embedded activity, so the intent must
		// carry a component.
		Window window = this.localActivityManager.startActivity(className, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		this.leftTopContent.addView(window.getDecorView());// 把Activity中的view添加到ActivityGroup中
	}

	/**
	 * 左边底部LAYOUT显示一个ACTIVITY
	 */
	public void showLeftBottomActivity(Intent intent) {
		this.leftBottomContent.removeAllViews();

		String className = intent.getComponent().getShortClassName();
		Log.e("test", "showLeftBottomActivity:" + className);

		Window window = this.localActivityManager.startActivity(className, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		this.leftBottomContent.addView(window.getDecorView());// 把Activity中的view添加到ActivityGroup中
	}

	/**
	 * 显示右边content内容
	 */
	public void showRightContentActivity(Intent intent) {

		String className = intent.getComponent().getShortClassName();
		Log.e("test", "showActivity:" + className);
		// Trace: requesting A then A shows A once; A, B, A shows all three, since only the last
		// name is compared.
		if (tempClassName != null) {
			if (!className.equals(tempClassName)) {
				showGroupView(intent, className);
			}
		} else {
			showGroupView(intent, className);
		}
	}

	/**
	 * Public and unguarded: calling it directly starts the activity even if it is already shown,
	 * and it still updates tempClassName.
	 */
	public void showGroupView(Intent intent, String className) {
		Window window = this.localActivityManager.startActivity(className, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		tempClassName = className;
		View contentView = window.getDecorView();
		this.rightContent.addView(contentView);// 把Activity中的view添加到ActivityGroup中
		MyAnimationUtils.showGroupAnim(activity, contentView, rightContent);
	}
}
