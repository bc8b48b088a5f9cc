/*
 * Hosts the main screen as a five-tab TabHost whose tabs are switched from a RadioGroup rather
 * than by tab indicators. onCreate runs a one-time data upgrade, registers a Handler with the
 * application Config, builds the tabs and stores the screen size in static fields for other
 * classes. Closing goes through an overridden finish(): unless the confirmation dialog is already
 * showing, it opens that dialog, and the dialog's confirm button kills the process. The Handler
 * also leads to finish() when it receives message 2, after closing any progress dialog.
 */
package com.garberia.medixpubhd;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.garberia.medixpubhd.ask.MXAskMainActivity;
import com.garberia.medixpubhd.diagnose.MXDiagnoseMainActivity;
import com.garberia.medixpubhd.more.MXFavoriteMainActivity;
import com.garberia.medixpubhd.more.MXMoreMainActivity;
import com.garberia.medixpubhd.record.MXRecordMainActivity;
import com.garberia.medixpubhd.util.AnimCommon;
import com.garberia.medixpubhd.util.PixelConvertUtil;
import com.garberia.medixpubhd.util.ProgressDialogUtil;
import com.garberia.medixpubhd.util.SettingUtil;
import com.garberia.medixpubhd.util.SoftParam;
import com.garberia.medixpubhd.util.SoftUpdate;
import com.garberia.medixpubhd.util.config.Config;
import com.garberia.medixpubhd.util.myview.dialog.CustomDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 主界面
 */
public class MenuActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
	public static final int MXBODYAREAACTIVITY = 0;
	public static final int MXSLIDINGMENU = 1;
	public static final int ASKMAINACTIVITY = 2;
	public static final int MORE_MAINACTIVITY = 3;
	/**
	 * Set in getScreenInfo to the pixel count PixelConvertUtil.dip2px gives for one dip; it stays
	 * 1 until then.
	 */
	public static int DIPTOPX = 1;
	/**
	 * Screen width in pixels, filled in by getScreenInfo during onCreate; it is 0 before that.
	 */
	public static int displayWidth = 0;
	public static int displayHeight = 0;
	public static int whichActivity = 0;
	public static GestureDetector detector ;
	private static TabHost tabHost;
	private TabHost.TabSpec menu_1, menu_2, menu_3,menu_4,menu_5;
	private Intent intent01, intent02, intent03 ,intent04,intent05;
	public RadioGroup radioderGroup;
	private Context context;
	private ColorStateList whiteCorlor,blackCorlor;
	private Resources resources;
	/**
	 * The radio button currently drawn in white; it starts as rg_menu1 so the first switch can
	 * turn it black.
	 */
	private RadioButton choiceRg;
	private Config config;
	private Dialog confirmDialog;
	/**
	 * Handed to Config in init, so any code holding it can send messages here. Each message closes
	 * ProgressDialogUtil's dialog, and what == 2 also calls finish(), which opens the exit dialog
	 * unless it is already shown.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.v("test", "_handleMessage:");
			ProgressDialogUtil.close();
			switch (msg.what) {
			case 2:
				finish();
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("test", "~~~~~~~~~~~~MenuActivity onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mytabhost);
		// The application class must be Config, or this cast throws ClassCastException.
		config = (Config) getApplicationContext();
		init();
		initView();
		getScreenInfo();
		Log.v("test", "MenuActivity_SoftParam.getApplicationInfo_ToMetaData(this, UMENG_CHANNEL):" + SoftParam.getApplicationInfo_ToMetaData(this, "UMENG_CHANNEL"));
	}

	private void init() {
		context = this;
//		软件更新问题
	    if(!SettingUtil.isInitVersion(context)){
	    	SoftUpdate.upDateTo_1_1(context);//执行1.0至1.1升级
	        SettingUtil.setInitVersion(context);//标记更新已执行
	    }	
		config.setMYMenuFinish(handler);
	}

	/**
	 * Must run after setContent and setIndicator, because TabHost.addTab throws if a spec lacks an
	 * indicator or content.
	 */
	private void setAddTab() {
		tabHost.addTab(menu_1);
		tabHost.addTab(menu_2);
		tabHost.addTab(menu_3);
		tabHost.addTab(menu_4);
		tabHost.addTab(menu_5);
	}

	private void setContent() {
		menu_1.setContent(intent01);
		menu_2.setContent(intent02);
		menu_3.setContent(intent03);
		menu_4.setContent(intent04);
		menu_5.setContent(intent05);
	}

	private void setIndicator() {
		menu_1.setIndicator("menu_1");
		menu_2.setIndicator("menu_2");
		menu_3.setIndicator("menu_3");
		menu_4.setIndicator("menu_4");
		menu_5.setIndicator("menu_5");

	}

	private void setTabSpec() {
		// These tags must match the strings passed to setCurrentTabByTag in onCheckedChanged.
		menu_1 = tabHost.newTabSpec("menu_1");
		menu_2 = tabHost.newTabSpec("menu_2");
		menu_3 = tabHost.newTabSpec("menu_3");
		menu_4 = tabHost.newTabSpec("menu_4");
		menu_5 = tabHost.newTabSpec("menu_5");
	}

	private void setTabIntent() {
		intent01 = new Intent(this, MXDiagnoseMainActivity.class);
		intent02 = new Intent(this, MXRecordMainActivity.class);
		intent03 = new Intent(this, MXAskMainActivity.class);
		intent04 = new Intent(this, MXFavoriteMainActivity.class);
		intent05 = new Intent(this, MXMoreMainActivity.class);
	}
	private void initView() {
		tabHost = getTabHost();
		resources = getResources();
		config=(Config)getApplicationContext();
		// Order matters: intents and specs must exist before content and indicators are set, and
		// all of these before the tabs are added.
		setTabIntent();
		setTabSpec();
		setIndicator();
		setContent();
		setAddTab();
		radioderGroup = (RadioGroup) this.findViewById(R.id.menuGroup);
		choiceRg = (RadioButton) findViewById(R.id.rg_menu1);
		radioderGroup.setOnCheckedChangeListener(this);
		Resources resource = getBaseContext().getResources();
		whiteCorlor = resource.getColorStateList(R.color.white);
		blackCorlor =resource.getColorStateList(R.color.black);
	}

	/**
	 * Each case shows the tab whose tag matches the checked button, paints the previously chosen
	 * button black and the new one white, then remembers the new one. For example, checking
	 * rg_menu3 after rg_menu1 shows menu_3, turns rg_menu1 black and turns rg_menu3 white. Unknown
	 * ids change nothing.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton mRadioButton = (RadioButton) findViewById(checkedId);
		switch (checkedId) {
		case R.id.rg_menu1:
			Log.e("test", "onCheckedChanged 1");
			tabHost.setCurrentTabByTag("menu_1");
			if (choiceRg != null) {
				Log.e("test","tempIv!=null");
				choiceRg.setTextColor(blackCorlor);
			}
			choiceRg = mRadioButton;
			mRadioButton.setTextColor(whiteCorlor);
			break;
		case R.id.rg_menu2:
			Log.e("test", "onCheckedChanged 2");
			tabHost.setCurrentTabByTag("menu_2");
			if (choiceRg != null) {
				Log.e("test","tempIv!=null");
				choiceRg.setTextColor(blackCorlor);
			}
			choiceRg = mRadioButton;
			mRadioButton.setTextColor(whiteCorlor);
			break;
		case R.id.rg_menu3:
			tabHost.setCurrentTabByTag("menu_3");
			if (choiceRg != null) {
				Log.e("test","tempIv!=null");
				choiceRg.setTextColor(blackCorlor);
			}
			choiceRg = mRadioButton;
			mRadioButton.setTextColor(whiteCorlor);
			break;
		case R.id.rg_menu4:
			tabHost.setCurrentTabByTag("menu_4");
			if (choiceRg != null) {
				Log.e("test","tempIv!=null");
				choiceRg.setTextColor(blackCorlor);
			}
			choiceRg = mRadioButton;
			mRadioButton.setTextColor(whiteCorlor);
			break;
		case R.id.rg_menu5:
			tabHost.setCurrentTabByTag("menu_5");
			if (choiceRg != null) {
				Log.e("test","tempIv!=null");
				choiceRg.setTextColor(blackCorlor);
			}
			choiceRg = mRadioButton;
			mRadioButton.setTextColor(whiteCorlor);
			break;
		default:
			break;
		}
	}
	/**
	 * 获取各类屏幕尺寸
	 */
	private void getScreenInfo() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		// Subtracts a fixed 80 px from the full height, so a 1280 px tall screen gives a
		// displayHeight of 1200.
		displayHeight = dm.heightPixels-80;//显示屏可绘图部分高度
		DIPTOPX = PixelConvertUtil.dip2px(this, 1);		
	}
	
	/**
	 * 退出确认对话框
	 * 
	 * @param context
	 * @return 创建的对话框
	 */
	protected Dialog showConfirmDialog(Context context) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("确定要退出?");
		// Confirm dismisses the dialog, finishes, then kills this process and exits the VM, so
		// nothing after it runs.
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				confirmDialog.dismiss();
				MenuActivity.this.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				confirmDialog.dismiss();
			}
		});
		// Stored in confirmDialog so the button handlers and finish() can reach it.
		confirmDialog = builder.create();
		return confirmDialog;
	}

	/**
	 * Two-step exit: the first call shows dialog 0, and a call made while that dialog is showing
	 * does the real finish.
	 */
	@Override
	public void finish() {
		if (confirmDialog != null && confirmDialog.isShowing()) {
			Log.e("test","confirmDialog.isShowing()");
			super.finish();
		} else {
			Log.e("test", "confirmDialog.isNotShowing()");
			/* 弹出退出确认对话框 */
			showDialog(0);
		}
	}

	/**
	 * Activity calls this the first time showDialog(0) runs and reuses the returned dialog
	 * afterward, so showConfirmDialog normally builds it once.
	 */
	@Override
	protected Dialog onCreateDialog(int tag) {
		Dialog dialog = null;
		switch (tag) {
		case 0:
			dialog = showConfirmDialog(this);
			break;
		default:
			break;

		}
		return dialog;
	}

	@Override
	protected void onResume() {
		// Keeps the soft keyboard hidden whenever this screen comes back.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		System.out.println("pause");
		// Applies a pending transition only when both animation ids are set, then clears them so
		// each pair is used once.
		if(AnimCommon.in!=0&&AnimCommon.out!=0){
			super.overridePendingTransition(AnimCommon.in, AnimCommon.out);
			AnimCommon.clear();
		}
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
