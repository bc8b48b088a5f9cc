/*
 * Shows one user's personal profile form (name, sex, birthday, weight, height, phone, email,
 * address, postal code) and lets the user save or edit it. onCreate reads the userId, looks up a
 * stored row through UserService into the user field, and only then builds the title bar and binds
 * the views. If a row exists, the form is filled and disabled and the right button reads edit;
 * otherwise the fields stay enabled and the button reads save. Saving validates each field in
 * textViews order into a fresh MX_Record_UserMsg, then inserts or updates it, copies the name into
 * MX_Record_User and locks the form again. The view fields and textViews are static, so every
 * instance shares them and each loadView reassigns them.
 */
package com.garberia.medixpubhd.record.ui.user;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.MXRecordListActivity;
import com.garberia.medixpubhd.record.MXSlidingMenu;
import com.garberia.medixpubhd.record.dao.MXRecord_DBHelper;
import com.garberia.medixpubhd.record.entity.MX_Record_UserMsg;
import com.garberia.medixpubhd.record.factory.Record_ItemFactory;
import com.garberia.medixpubhd.record.service.UserService;
import com.garberia.medixpubhd.util.DataCheckUtil;
import com.garberia.medixpubhd.util.MyBottonOnTouchListener;
import com.garberia.medixpubhd.util.MyInputMethodUtil;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.dao.DBHelper;
import com.garberia.medixpubhd.util.myactivity.MyActivity;

public class MXRecord_User_Info extends MyActivity {
	private static EditText mediname, mobile_phone, email, postalcode,
			weight, height, address;
	private static Button sex, birthday;
	/**
	 * Holds the fields in validation order; isSubmitUserMsgPass stops at the first failing entry,
	 * so this order decides which error toast the user sees.
	 */
	private static TextView[] textViews;
	protected static boolean isModify;
	/**
	 * Filled by isExistUserInfo; its _id is the row key that saveUserInfo passes to update.
	 */
	private MX_Record_UserMsg user;
	private MyBottonOnTouchListener listener;
	private boolean isExistUserInfo = false;
	/**
	 * Starts as Record_ItemFactory.userId; init replaces it with the "userId" extra whenever the
	 * intent carries extras.
	 */
	private int userId = Record_ItemFactory.userId;
	private Activity activity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
		setContentView(R.layout.mx_record_user_info);
		init();
		// Must come after init, which creates user for isExistUserInfo to fill, and before
		// initTitleBar and loadView, which both branch on this flag.
		isExistUserInfo = isExistUserInfo(userId);
		initTitleBar();
		loadView(activity);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private class MySaveOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			saveUserInfo(activity, userId);
		}

	}

	private class MyEditOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Clearing the flag makes initTitleBar switch the right button to save, with a save
			// listener, before the fields are unlocked.
			isExistUserInfo = false;
			DataCheckUtil.showToast("点击保存完善个人信息," , activity);
			initTitleBar();
			setEnabledTrueToFrom();
		}
	}

	/**
	 * true:存在 false:不存在
	 **/
	private boolean isExistUserInfo(int userId) {
		// Only the first row of the result is copied into user. Columns are read by position 1 to
		// 9 of UserService.ADD_COLUMN_NAMES, so reordering that array changes which setter
		// receives which column. When DBHelper.isExistData reports no data, the method returns
		// false and user keeps its earlier values.
		boolean isExist = true;
		UserService dao = UserService.getInstance(activity);
		Cursor cursor = dao.findByPageNotLike(new String[] { "userId" },
				new String[] { String.valueOf(userId) }, null, false, 1, 10);
		if (DBHelper.isExistData(cursor)) {
			if (cursor.moveToFirst()) {
				String[] c = UserService.ADD_COLUMN_NAMES;
				user.set_id(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
				user.setUserId(userId);
				user.setMediname(cursor.getString(cursor.getColumnIndexOrThrow(c[1])));
				user.setWeight(cursor.getString(cursor.getColumnIndexOrThrow(c[2])));
				user.setHeight(cursor.getString(cursor.getColumnIndexOrThrow(c[3])));
				user.setAddress(cursor.getString(cursor.getColumnIndexOrThrow(c[4])));
				user.setEmail(cursor.getString(cursor.getColumnIndexOrThrow(c[5])));
				user.setMobile_phone(cursor.getString(cursor.getColumnIndexOrThrow(c[6])));
				user.setPostalcode(cursor.getString(cursor.getColumnIndexOrThrow(c[7])));
				user.setBirthday(cursor.getString(cursor.getColumnIndexOrThrow(c[8])));
				user.setSex(cursor.getInt(cursor.getColumnIndexOrThrow(c[9])));
			}
		} else {
			isExist = false;
		}
		// The cursor is closed on both the found and not-found paths.
		if (cursor != null) {
			cursor.close();
		}
		return isExist;
	}

	private void init() {
		// If extras exist but lack "userId", getInt yields 0. user is created here, so init must
		// run before isExistUserInfo writes into it.
		Bundle myBundle = this.getIntent().getExtras();
		if(myBundle!=null){
			userId = myBundle.getInt("userId");
			Log.e("test", "userId:"+userId);
		}
		activity = this;
		Log.v("test", "_userId:" + userId);
		user = new MX_Record_UserMsg();
	}

	private void loadView(Activity activity) {
		// Buttons load first because setButtonListener creates the listener that setData uses.
		// initTextViews comes last because it captures the view references the three loaders just
		// assigned.
		loadButton(activity);
		loadIntEditText(activity);
		loadStringEditText(activity);
		initTextViews(activity);
		Log.v("test", "loadView_user:" + user);
		if (isExistUserInfo) {
			setData();
			setEnabledFalseToFrom();
		} else {
			setEnabledTrueToFrom();
		}
	}

	private void setEnabledTrueToFrom() {
		for (TextView tx : textViews) {
			tx.setEnabled(true);
		}
	}

	private void setEnabledFalseToFrom() {
		for (TextView tx : textViews) {
			tx.setEnabled(false);
		}
	}

	public void setData() {
		mediname.setText(user.getMediname());
		// Sex 0 shows 男 and 1 shows 女; any other value leaves the button text as it was.
		switch (user.getSex()) {
		case 0:
			sex.setText("男");
			break;
		case 1:
			sex.setText("女");
			break;
		}
		// Keeps the listener's stored choice in step with the loaded value, because saving reads
		// sex from the listener and not from the button text.
		listener.setSexChoose(user.getSex());
		birthday.setText(user.getBirthday());
		weight.setText(user.getWeight());
		height.setText(user.getHeight());
		mobile_phone.setText(user.getMobile_phone());
		email.setText(user.getEmail());
		address.setText(user.getAddress());
		postalcode.setText(user.getPostalcode());
	}

	public void initTextViews(Activity activity) {
		textViews = new TextView[] { mediname, sex, birthday, weight, height,
				mobile_phone, email, address, postalcode };
	}

	/**
	 * 不存在，显示保存 存在，显示编辑
	 */
	private void initTitleBar() {
		// The right button's text and click handler follow isExistUserInfo. Each call sets a new
		// listener, which replaces the previous one.
		TitleBarUtil.showLongTitle(activity);
		Button titlebar_ensure_btn = TitleBarUtil.getBtn_right(activity);
		String title;
		String saveOrEdit;
		android.view.View.OnClickListener onClickListener;
		if (isExistUserInfo) {
			title = "个人信息";
			saveOrEdit = "编辑";
			onClickListener = new MyEditOnClickListener();
		} else {
			title = "请输入个人信息";
			saveOrEdit = "保存";
			onClickListener = new MySaveOnClickListener();
		}
		TitleBarUtil.getTitle_tv_center(this, title);
		titlebar_ensure_btn.setText(saveOrEdit);
		titlebar_ensure_btn.setBackgroundResource(R.drawable.btn_bg_sl);
		titlebar_ensure_btn.setOnClickListener(onClickListener);
	}

	private void loadStringEditText(Activity activity) {
		mediname = (EditText) activity.findViewById(R.id.mediname);
		// Pre-fills the name from MXRecordListActivity.record_User; setData later overwrites it
		// when a stored profile exists.
		mediname.setText(MXRecordListActivity.record_User.getName());
		address = (EditText) activity.findViewById(R.id.address);
		email = (EditText) activity.findViewById(R.id.email);
		email.setSingleLine(false);
	}

	private void loadIntEditText(Activity activity) {
		mobile_phone = (EditText) activity.findViewById(R.id.mobile_phone);
		postalcode = (EditText) activity.findViewById(R.id.postalcode);
		weight = (EditText) activity.findViewById(R.id.weight);
		height = (EditText) activity.findViewById(R.id.height);
		weight.setInputType(InputType.TYPE_CLASS_NUMBER);
		height.setInputType(InputType.TYPE_CLASS_NUMBER);
		mobile_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
		postalcode.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	private void loadButton(Activity activity) {
		sex = (Button) activity.findViewById(R.id.sex);
		birthday = (Button) activity.findViewById(R.id.birthday);
		setButtonListener(activity);
	}

	private void setButtonListener(Activity activity) {
		// A single listener serves both buttons for touch and focus events, and it keeps the sex
		// choice that user_msg_validate reads.
		listener = new MyBottonOnTouchListener(activity);
		sex.setOnTouchListener(listener);
		birthday.setOnTouchListener(listener);
		sex.setOnFocusChangeListener(listener);
		birthday.setOnFocusChangeListener(listener);
	}

	public void saveUserInfo(Activity activity, int userId) {
		// Collects input into a new object so that a failed validation leaves user and the
		// database untouched and the form stays editable.
		MX_Record_UserMsg tempuser = new MX_Record_UserMsg();
		tempuser.setUserId(userId);// 设置账号ID
		boolean isPass = isSubmitUserMsgPass(activity, tempuser);
		Log.v("test", "submitUserMsg_isPass:" + isPass);
		if (isPass) {
			Log.v("test", "submitUserMsg_user:" + tempuser);
			// Queries the database again, so the choice between insert and update follows the
			// stored data rather than the flag the edit button cleared. This query also refreshes
			// user.get_id() for the update.
			isExistUserInfo = isExistUserInfo(userId);
			UserService service = UserService.getInstance(activity);
			if (!isExistUserInfo) {
				service.save(tempuser);
			} else {
				service.update(tempuser, user.get_id());
			}
			UpdateUserName(activity, userId,  tempuser);
			// After a save the screen returns to view mode: the flag is set, the title bar shows
			// edit, the keyboard is hidden and the fields are disabled.
			isExistUserInfo = true;
			DataCheckUtil.showToast("保存成功", activity);
			this.initTitleBar();
			MyInputMethodUtil.hideInputMethod(activity);
			setEnabledFalseToFrom();
		}
	}

	public void UpdateUserName(Activity activity, int userId,MX_Record_UserMsg tempuser) {
		// Writes the saved name into the Name column of the MX_Record_User row for this userId,
		// then tells the sliding menu to refresh.
		MXRecord_DBHelper dao = MXRecord_DBHelper.getInstance(activity);
		String[] columnnames = {"Name"};
		String[] columnvalues = {tempuser.getMediname()};
		dao.updateColumnnames("MX_Record_User", columnnames, columnvalues, userId);
		MXSlidingMenu.sendMsg_update();
	}

	private boolean isSubmitUserMsgPass(Activity activity,
			MX_Record_UserMsg tempuser) {
		// Stops at the first field that fails, so only one toast appears and tempuser may be only
		// partly filled. The result is the outcome of the last field checked.
		boolean isPass = false;
		Log.v("test", "textViews.length:" + textViews.length);
		for (TextView text : textViews) {
			isPass = user_msg_validate(text, activity, tempuser);
			if (isPass) {
				continue;
			} else {
				break;
			}
		}
		return isPass;
	}

	// 根据视图类型和值设置用户属性
	private boolean user_msg_validate(TextView v, Context context,
			MX_Record_UserMsg tempuser) {
		// Each case first requires non-empty text through validateResult and then copies it into
		// tempuser. Sex takes the listener's choice instead of the text. A view id not matched by
		// any case returns false.
		String value = v.getText().toString();
		boolean validate_result = false;
		switch (v.getId()) {
		case R.id.mediname:
			validate_result = validateResult(v, "姓名", context);
			if (validate_result) {
				tempuser.setMediname(value);
			}
			break;
		case R.id.sex:
			validate_result = validateResult(v, "性别", context);
			if (validate_result) {
				tempuser.setSex(listener.getSexChoose());
			}
			break;
		case R.id.birthday:
			validate_result = validateResult(v, "出生日期", context);
			if (validate_result) {
				tempuser.setBirthday(value);
			}
			break;

		case R.id.mobile_phone:
			validate_result = validateResult(v, "手机号码", context);
			if (validate_result) {
				tempuser.setMobile_phone(value);
			}
			break;
		case R.id.weight:
			validate_result = validateResult(v, "体重", context);
			if (validate_result) {
				tempuser.setWeight(value);
			}
			break;
		case R.id.height:
			validate_result = validateResult(v, "身高", context);
			if (validate_result) {
				tempuser.setHeight(value);
			}
			break;
		case R.id.email:
			validate_result = validateResult(v, "电子邮件", context);
			// The email must also pass DataCheckUtil.checkData. Non-empty text that fails this
			// check shows the format toast and turns the result into false.
			if (validate_result&&DataCheckUtil.checkData(value)) {
				tempuser.setEmail(value);
			} else if (validate_result) {
				validate_result = false;
				DataCheckUtil.showToast("邮箱格式不正确，请正确填写邮箱！", context);
			}
			break;
		case R.id.address:
			validate_result = validateResult(v, "联系地址", context);
			if (validate_result) {
				tempuser.setAddress(value);
			}
			break;
		case R.id.postalcode:
			validate_result = validateResult(v, "邮政编码", context);
			if (validate_result) {
				tempuser.setPostalcode(value);
			}
			break;
		}
		return validate_result;
	}

	private boolean validateResult(TextView v, String validate_msg,
			Context context) {
		boolean validate_result;
		String stringValue = v.getText().toString();
		// For empty text, as judged by DataCheckUtil.isNull, focus moves to the field and a toast
		// shows the label followed by 不能为空.
		if (!DataCheckUtil.isNull(stringValue)) {
			validate_result = true;
		} else {
			v.requestFocus();
			DataCheckUtil.showToast(validate_msg + "不能为空", context);
			validate_result = false;
		}
		return validate_result;
	}



	@Override
	public void finish() {
		// Hides the soft keyboard before the activity closes.
		MyInputMethodUtil.hideInputMethod(activity);
		super.finish();
	}
}
