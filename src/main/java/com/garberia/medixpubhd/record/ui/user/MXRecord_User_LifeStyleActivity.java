/*
 * Lets the user pick one option in each of seven radio groups and stores the picks for a userId as
 * a seven-character string through SettingUtil. onCreate reads the userId and binds the groups in
 * loadView, then calls init, which indexes into those groups. init splits the stored string into
 * one digit per group, or uses "0" for every group when the string is empty, and checks the child
 * at that index. Checking a button fires onCheckedChanged, which maps each button id to its
 * group's digit. The save button joins the seven digits in group order and stores them.
 */
package com.garberia.medixpubhd.record.ui.user;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.util.DataCheckUtil;
import com.garberia.medixpubhd.util.SettingUtil;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.myactivity.MyActivity;

/**
 * profile the user extend profile..
 */
public class MXRecord_User_LifeStyleActivity extends MyActivity implements
		RadioGroup.OnCheckedChangeListener {
	private ColorStateList blackCorlor, whiteCorlor;
	public RadioGroup radioderGroup1, radioderGroup2, radioderGroup3,
			radioderGroup4, radioderGroup5, radioderGroup6, radioderGroup7;
	private RadioButton choiceRg1, choiceRg2, choiceRg3, choiceRg4, choiceRg5,
			choiceRg6, choiceRg7;
	/**
	 * Each groupContentN holds the one-digit string for group N; lifeStyleContent is their
	 * concatenation in order 1 to 7.
	 */
	private String lifeStyleContent, groupContent1, groupContent2,
			groupContent3, groupContent4, groupContent5, groupContent6,
			groupContent7;
	private Activity activity = this;
	/**
	 * Stays 0 when the intent has no extras.
	 */
	int userId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_record_user_lifestyle);
		Bundle myBundle = this.getIntent().getExtras();
		if(myBundle!=null){
			userId = myBundle.getInt("userId");
			Log.e("test", "userId:"+userId);
		}
		// 获取资源文件的资源管理器
		Resources resource = this.getBaseContext().getResources();
		whiteCorlor = resource.getColorStateList(R.color.white);
		blackCorlor = resource.getColorStateList(R.color.black);
		Log.v("test", "" + userId);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// loadView must run before init, because init reads children of the radio groups that
		// loadView assigns.
		loadView();
		init();
		initTitleBar();
	}

	private void init() {
		lifeStyleContent = SettingUtil.getLifeStyleContent(this, userId);
		Log.e("test", "lifeStyleContent：" + lifeStyleContent);
		// A non-empty string gives one character to each of groups 1 to 6, and substring(6) hands
		// the whole rest to group 7. A string shorter than seven characters makes substring throw
		// StringIndexOutOfBoundsException.
		if (!lifeStyleContent.equals("")) {
			groupContent1 = lifeStyleContent.substring(0, 1);
			groupContent2 = lifeStyleContent.substring(1, 2);
			groupContent3 = lifeStyleContent.substring(2, 3);
			groupContent4 = lifeStyleContent.substring(3, 4);
			groupContent5 = lifeStyleContent.substring(4, 5);
			groupContent6 = lifeStyleContent.substring(5, 6);
			groupContent7 = lifeStyleContent.substring(6);
		} else {
			groupContent1 = "0";
			groupContent2 = "0";
			groupContent3 = "0";
			groupContent4 = "0";
			groupContent5 = "0";
			groupContent6 = "0";
			groupContent7 = "0";
		}
		Log.e("test", "lifeStyleContent：:" + groupContent1 + groupContent2
				+ groupContent3 + groupContent4 + groupContent5 + groupContent6
				+ groupContent7);
		// Each digit is used as a child index into its group; for example, a stored "0120100"
		// checks the first child of group 1, the second of group 2 and the third of group 3.
		// Checking a child fires onCheckedChanged, which sets the same group's digit again from
		// the button id.
		RadioButton mRadioButton1 = (RadioButton) findViewById(this.radioderGroup1
				.getChildAt(Integer.parseInt(groupContent1)).getId());
		mRadioButton1.setChecked(true);
		RadioButton mRadioButton2 = (RadioButton) findViewById(this.radioderGroup2
				.getChildAt(Integer.parseInt(groupContent2)).getId());
		mRadioButton2.setChecked(true);
		RadioButton mRadioButton3 = (RadioButton) findViewById(this.radioderGroup3
				.getChildAt(Integer.parseInt(groupContent3)).getId());
		mRadioButton3.setChecked(true);
		RadioButton mRadioButton4 = (RadioButton) findViewById(this.radioderGroup4
				.getChildAt(Integer.parseInt(groupContent4)).getId());
		mRadioButton4.setChecked(true);
		RadioButton mRadioButton5 = (RadioButton) findViewById(this.radioderGroup5
				.getChildAt(Integer.parseInt(groupContent5)).getId());
		mRadioButton5.setChecked(true);
		RadioButton mRadioButton6 = (RadioButton) findViewById(this.radioderGroup6
				.getChildAt(Integer.parseInt(groupContent6)).getId());
		mRadioButton6.setChecked(true);
		RadioButton mRadioButton7 = (RadioButton) findViewById(this.radioderGroup7
				.getChildAt(Integer.parseInt(groupContent7)).getId());
		mRadioButton7.setChecked(true);
	}

	/** load the file's view */
	private void loadView() {
		radioderGroup1 = (RadioGroup) findViewById(R.id.Group1);
		radioderGroup1.setOnCheckedChangeListener(this);
		radioderGroup2 = (RadioGroup) findViewById(R.id.Group2);
		radioderGroup2.setOnCheckedChangeListener(this);
		radioderGroup3 = (RadioGroup) findViewById(R.id.Group3);
		radioderGroup3.setOnCheckedChangeListener(this);
		radioderGroup4 = (RadioGroup) findViewById(R.id.Group4);
		radioderGroup4.setOnCheckedChangeListener(this);
		radioderGroup5 = (RadioGroup) findViewById(R.id.Group5);
		radioderGroup5.setOnCheckedChangeListener(this);
		radioderGroup6 = (RadioGroup) findViewById(R.id.Group6);
		radioderGroup6.setOnCheckedChangeListener(this);
		radioderGroup7 = (RadioGroup) findViewById(R.id.Group7);
		radioderGroup7.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the id of the newly checked button matters here: it sets its own group's digit, and
		// any other id is ignored.
		switch (checkedId) {
		case R.id.Group1_button1:
			groupContent1 = "0";
			break;
		case R.id.Group1_button2:
			groupContent1 = "1";
			break;

		case R.id.Group2_button1:
			groupContent2 = "0";
			break;
		case R.id.Group2_button2:
			groupContent2 = "1";
			break;
		case R.id.Group2_button3:
			groupContent2 = "2";
			break;

		case R.id.Group3_button1:
			groupContent3 = "0";
			break;
		case R.id.Group3_button2:
			groupContent3 = "1";
			break;
		case R.id.Group3_button3:
			groupContent3 = "2";
			break;

		case R.id.Group4_button1:
			groupContent4 = "0";
			break;
		case R.id.Group4_button2:
			groupContent4 = "1";
			break;

		case R.id.Group5_button1:
			groupContent5 = "0";
			break;
		case R.id.Group5_button2:
			groupContent5 = "1";
			break;

		case R.id.Group6_button1:
			groupContent6 = "0";
			break;
		case R.id.Group6_button2:
			groupContent6 = "1";
			break;

		case R.id.Group7_button1:
			groupContent7 = "0";
			break;
		case R.id.Group7_button2:
			groupContent7 = "1";
			break;

		default:
			break;
		}
	}

	private void initTitleBar() {
		TitleBarUtil.getTitle_tv_center(this, R.string.title_tv_healthstatus);
		TitleBarUtil.showLongTitle(activity);
		Button titlebar_ensure_btn = TitleBarUtil.getBtn_right(activity);
		titlebar_ensure_btn.setBackgroundResource(R.drawable.btn_bg_unsel);
		titlebar_ensure_btn.setText(R.string.common_btn_save);
		titlebar_ensure_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Joins the digits in group order; for example, picks 0,1,2,0,1,0,0 are stored as
				// "0120100" under userId. Each press saves and shows a toast, and the activity
				// stays open.
				lifeStyleContent = groupContent1 + groupContent2 + groupContent3
						+ groupContent4 + groupContent5 + groupContent6
						+ groupContent7;
				SettingUtil.setLifeStyleContent(activity,
						lifeStyleContent, userId);
				DataCheckUtil.showToast("保存成功", activity);
			}
		});
	}
}
