/*
 * Search screen built like the diagnose main screen, with a single left container and a right
 * ViewFlipper, both filled with child activities through the LocalActivityManager. At start the
 * left pane runs MXSearchActivity. The right pane fills only when showRightContentActivity is
 * called, adding a view each time and passing it to MyAnimationUtils.showGroupAnim. Unlike the
 * main screen, the pane widths and heights are set at runtime from MenuActivity's display size
 * fields.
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

import com.garberia.medixpubhd.MenuActivity;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.diagnose.ui.MXSearchActivity;
import com.garberia.medixpubhd.util.MyAnimationUtils;
import com.garberia.medixpubhd.util.config.Config;

/**
 * 症状诊断搜索界面
 *
 */
public class MXDiagnoseSearchActivity extends ActivityGroup {
	private Activity activity;
	private Config config; 					
	private LinearLayout leftContent;
	private ViewFlipper rightContent;
	private LocalActivityManager localActivityManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, or Android throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		setContentView(R.layout.mx_diagnose_search);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 软键盘被隐藏
		// Order matters: loadView needs the layout and initActovitys needs both the manager and
		// leftContent.
		init();
		loadView();
		initActovitys();
		
		WindowManager windowManager = getWindowManager();
		windowManager.getDefaultDisplay();
		
		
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
		// The layout parameters are cast to LinearLayout.LayoutParams, so both views must sit
		// directly inside a LinearLayout.
		leftContent = (LinearLayout)findViewById(R.id.leftContent);
		rightContent = (ViewFlipper)findViewById(R.id.rightContent);
		
		
		LinearLayout.LayoutParams leftLinearParams = (LinearLayout.LayoutParams)leftContent.getLayoutParams(); // 取左右两栏当前的布局参数 
		LinearLayout.LayoutParams rightLinearParams = (LinearLayout.LayoutParams)rightContent.getLayoutParams(); 

		// 左栏宽度为(屏宽-50dip)的三分之一再加50dip,右栏占剩余宽度
		int leftLinearParamsWidth = MenuActivity.displayWidth - MenuActivity.DIPTOPX*50;
		// Integer division truncates. With displayWidth 1280 and DIPTOPX 2: (1280 - 100) / 3 =
		// 393, plus 100 gives 493, and the right pane gets 787.
		int leftWidth = leftLinearParamsWidth/3+MenuActivity.DIPTOPX*50;
		leftLinearParams.width = leftWidth;

		// Both panes get the same height. The params objects are edited in place during onCreate,
		// before the first layout pass, so no setLayoutParams call follows.
		leftLinearParams.height =  MenuActivity.displayHeight+80;
		
		rightLinearParams.width =  MenuActivity.displayWidth-leftWidth;
		rightLinearParams.height =  MenuActivity.displayHeight+80;
		
		Log.e("test", "displayWidth:" + MenuActivity.displayWidth + "" + " displayHeight:" + MenuActivity.displayHeight);
	}
	
	private void initActovitys(){
		//搜索
		showLeftContentActivity(new Intent(this,MXSearchActivity.class));
	}
	
	
	public void showLeftContentActivity(Intent intent){
		// Cleared first, so the left pane holds only the newest child view.
		leftContent.removeAllViews();
		String className = intent.getComponent().getShortClassName();
		Log.e("test","showLeftTopActivity:"+className);
		Window window = localActivityManager.startActivity(className,
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		leftContent.addView(window.getDecorView());
	}
	
	
	public void showRightContentActivity(Intent intent){
		String className = intent.getComponent().getShortClassName();
		Log.e("test","showRightContentActivity:"+className);
		Window window = localActivityManager.startActivity(className,
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		View contentView = window.getDecorView();
		// Each call adds another view to the flipper and keeps the earlier ones.
		rightContent.addView(contentView);
		MyAnimationUtils.showGroupAnim(activity, contentView, rightContent);
	}

	@Override
	protected void onResume() {
		Log.v("test", this.getLocalClassName() + ":onResume()");
		super.onResume();
	}
}
