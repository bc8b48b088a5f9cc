/*
 * Shows a full-screen splash screen with a progress bar, then leaves it after one second. onCreate
 * positions the bar and calls start. start launches ProgressBarAsync to move the bar forward while
 * a one-shot Timer waits 1000 ms. The timer then switches to the UI thread, forces the bar to 100,
 * finishes this activity and starts either the guide screen or MenuActivity.
 */
package com.garberia.medixpubhd;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garberia.medixpubhd.more.More_GuideViewActivity;
import com.garberia.medixpubhd.util.PixelConvertUtil;
import com.garberia.medixpubhd.util.SettingUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;

import java.util.Timer;
import java.util.TimerTask;

public class LoadPageActivity extends Activity {
	private boolean isFirstRun;
	private String version;
	private ProgressBar myProgressBar;
	private ProgressBarAsync async;
	/**
	 * Calls onProgressUpdate directly on the UI thread rather than through publishProgress, so the
	 * bar jumps to 100 at once; the splash is then closed.
	 */
	private void doUpdateLastProgress() {
		async.onProgressUpdate(100);//直接加载到100%
		this.finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("test", "FirsrtLoad onCreate()");
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must come before setContentView, because Android throws if a window feature is requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading);
		UMFeedbackService.enableNewReplyNotification(this, NotificationType.NotificationBar);
		MobclickAgent.onError(this);
		// Runs before start so that myProgressBar is found and configured before it is handed to
		// ProgressBarAsync.
		setProgressBarLocation();
		start();
	}

	/**
	 * 设置progressBar的位置
	 */
	private void setProgressBarLocation() {
		myProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
		//为进度条设置最大进度100
		myProgressBar.setMax(100);
		int locationy = PixelConvertUtil.getProgressBarLocation(this);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myProgressBar.getLayoutParams();
		params.setMargins(20, locationy, 20, 0);
		myProgressBar.setLayoutParams(params);
	}

	private void start() {
		version = getVersion();
		// Held false here, so the timer task below takes the MenuActivity branch.
		isFirstRun = false;
	    Timer timer = new Timer();
	    TimerTask task = new TimerTask() {
		     public void run() {	
		    	 runOnUiThread(new Runnable() {
		             public void run() {
		            	 //强制进度条直接显示为最大
		            	 doUpdateLastProgress();
						 Intent intent;
						 if (isFirstRun) {
							SettingUtil.setFirstRun(LoadPageActivity.this,version,false);
                            intent = new Intent(LoadPageActivity.this,More_GuideViewActivity.class);
						} else {					
							intent = new Intent(LoadPageActivity.this,MenuActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
							// MenuActivity in the task.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						}
			            LoadPageActivity.this.startActivity(intent);						
		             }
		    	 });
		     }
		};
		// Fires once, 1000 ms from now, on the Timer's own thread, which is why the task posts its
		// work through runOnUiThread.
		timer.schedule(task, 1000);
		async = new ProgressBarAsync(myProgressBar);
    	async.execute(100);
	}
	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public String getVersion() {
	    // Stays null if the package lookup throws, so callers can receive null.
	    String version = null;
	    try {
	        PackageManager manager = this.getPackageManager();
	        PackageInfo info = manager.getPackageInfo(this.getPackageName(),0);
	        version = info.versionName;	        
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    Log.e("test", "versionName:"+version);
	    return version;
	}

}
