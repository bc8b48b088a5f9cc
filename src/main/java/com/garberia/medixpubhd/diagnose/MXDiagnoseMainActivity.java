/*
 * Builds one screen from three child activities run inside this ActivityGroup's
 * LocalActivityManager. They show body areas on the right, my symptoms at top left and diseases at
 * bottom left. Each show method starts a child under its short class name as id and inserts that
 * child's window decor view into a container. The two left containers are emptied first, so each
 * holds one view. The right ViewFlipper keeps every view added and passes the new one to
 * MyAnimationUtils.showGroupAnim. onCreate must find the views and the manager before
 * initActovitys runs.
 */
package com.garberia.medixpubhd.diagnose;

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
import com.garberia.medixpubhd.diagnose.ui.MXBodyAreaActivity;
import com.garberia.medixpubhd.diagnose.ui.MXDiseaseListActivity;
import com.garberia.medixpubhd.diagnose.ui.MXMySymptomListActivity;
import com.garberia.medixpubhd.util.MyAnimationUtils;
import com.garberia.medixpubhd.util.config.Config;

/**
 * 症状诊断主界面(左侧边栏和默认进入时右侧body图)
 *
 */
public class MXDiagnoseMainActivity extends ActivityGroup {
	private Activity activity;
	private Config config; 					
	private LinearLayout leftTopContent;
	private LinearLayout leftBottomContent;
	private ViewFlipper rightContent;
	private LocalActivityManager localActivityManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		setContentView(R.layout.mx_diagnose_main);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 软键盘被隐藏
		// Order matters: init sets localActivityManager and loadView finds the containers, and
		// initActovitys uses both.
		init();
		loadView();
		initActovitys();
	}
	/**
	 * 初始化对象
	 */
	private void init(){
		activity = this;
		// The cast throws ClassCastException unless the application class is Config.
		config = (Config)getApplicationContext();
		localActivityManager = getLocalActivityManager();
	}
	
	/**
	 * 拿到控件对象
	 */
	private void loadView(){
		leftTopContent = (LinearLayout)findViewById(R.id.leftTopContent);
		leftBottomContent = (LinearLayout)findViewById(R.id.leftBottomContent);
		rightContent = (ViewFlipper)findViewById(R.id.rightContent);
		leftBottomContent.setVisibility(View.VISIBLE);
	}
	
	private void initActovitys(){
		//身体部位
		showRightContentActivity(new Intent(this,MXBodyAreaActivity.class));
		//我的症状
		showLeftTopActivity(new Intent(this,MXMySymptomListActivity.class));
		//疾病
		showLeftBottomActivity(new Intent(this,MXDiseaseListActivity.class));
	}
	
	public void showLeftTopActivity(Intent intent){
		// Clearing first keeps exactly one child view in this container.
		leftTopContent.removeAllViews();
		// Using the short class name as id means each child class has at most one entry in the
		// manager.
		String className = intent.getComponent().getShortClassName();
		Log.e("test","showLeftTopActivity:"+className);
		Window window = localActivityManager.startActivity(className,
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		leftTopContent.addView(window.getDecorView());
	}
	
	public void showLeftBottomActivity(Intent intent){
		leftBottomContent.removeAllViews();
		String className = intent.getComponent().getShortClassName();
		Log.e("test","showLeftBottomActivity:"+className);
		Window window = localActivityManager.startActivity(className,
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		leftBottomContent.addView(window.getDecorView());
	}
	
	
	public void showRightContentActivity(Intent intent){
		String className = intent.getComponent().getShortClassName();
		Log.e("test","showActivity:"+className);
		Window window = localActivityManager.startActivity(className,
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		View contentView = window.getDecorView();
		// Not cleared first, so each call adds one more view to the flipper.
		rightContent.addView(contentView);
		MyAnimationUtils.showGroupAnim(activity, contentView, rightContent);
	}

	@Override
	protected void onResume() {
		Log.v("test", this.getLocalClassName() + ":onResume()");
		super.onResume();
	}
}
