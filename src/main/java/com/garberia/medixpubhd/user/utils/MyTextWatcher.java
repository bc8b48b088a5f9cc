/*
 * Validates one registration input field as its text changes, and shows or hides a shared message
 * view to match. The constructor fixes the message view and which kind of field this watcher
 * checks. afterTextChanged dispatches on that kind to a check method, which writes an error string
 * into the view when the check fails. A pass hides and clears the view, while a failing check
 * leaves its own message visible because the hide step does nothing for false.
 */
package com.garberia.medixpubhd.user.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.util.DataCheckUtil;

public class MyTextWatcher implements TextWatcher {

	/**
	 * Message view shared by every check; the no-argument constructor leaves it null, so only
	 * watchers built with the two-argument constructor can report results.
	 */
	private TextView regist_validate;
	/**
	 * One of the REGIST_* constants; any other value makes afterTextChanged do nothing, and
	 * setWhichEditText can change it later.
	 */
	private int whichEditText;
	
	public static final int REGIST_USERNAME = 0;
	public static final int REGIST_PASSWORD = 1;
	public static final int REGIST_REPASSWORD = 2;
	public static final int REGIST_EMAIL = 3;
	
	public MyTextWatcher(){}
	public MyTextWatcher(TextView regist_validate, int whichEditText) {
		super();
		this.regist_validate = regist_validate;
		this.whichEditText = whichEditText;
	}
	
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		String string = s.toString();

		Log.v("test","string:"+string);
		boolean validate = true;
		// Each branch turns its check result into validate and passes it to isShowRegist_validate;
		// any error text has already been written by the check method.
		switch (whichEditText) {
		case REGIST_USERNAME:
			 validate = true;
			if(validate && usernameOK(string)){
				validate = true;
			}else {
				validate = false;
			}
			isShowRegist_validate(validate);
			break;
		case REGIST_PASSWORD:
			 validate = true;
			if(validate && passwordOK(string,REGIST_PASSWORD)){
				validate = true;
			}else {
				validate = false;
			}
			isShowRegist_validate(validate);
			break;
		case REGIST_REPASSWORD:
			 validate = true;
			if(validate && passwordOK(string,REGIST_REPASSWORD)){
				validate = true;
			}else {
				validate = false;
			}
			isShowRegist_validate(validate);
			break;
		case REGIST_EMAIL:
			 validate = true;
			if(validate && emailOK(string)){
				validate = true;
			}else {
				validate = false;
			}
			isShowRegist_validate(validate);
			break;

		default:
			break;
		}
		
	}

	//邮箱
	private boolean emailOK(String email) {
		boolean validate;
		// An empty value gets the dedicated empty-email message instead of the format error; any
		// non-empty value is decided by DataCheckUtil.checkData.
		if(email.length()>0){
			if(DataCheckUtil.checkData(email)){
				validate = true;
			}else {
				validate = false;
				regist_validate_msg(R.string.emailError);
			}
		}else {
			validate = false;
			regist_validate_msg(R.string.emailNUllError);
		}
		return validate;
	}
	//用户名检查
		private boolean usernameOK(String username) {
			boolean validate;
			if(username.length()>0){
				// Accepted lengths are 6 to 29 characters; for example "abcde" (length 5) fails
				// here and shows the length message before the character check runs.
				if(username.length()>5 && username.length()<30){
					if(DataCheckUtil.checkMainData2(username)){
						validate = true;
					}else {
						validate = false;
						regist_validate_msg(R.string.userNameError);
					}
				}else {
					validate = false;
					regist_validate_msg(R.string.validate_username);
				}
			}else {
				validate = false;
				regist_validate_msg(R.string.userName);
			}
			
			return validate;
		}
		//密码检查：editType 为 REGIST_PASSWORD 时是密码，否则是重复密码
		private boolean passwordOK(String password,int editType) {
			boolean validate = true;
			if(password.length()>0){
				// Lengths 6 to 15 pass this gate, then DataCheckUtil.checkMainData with bounds 6
				// and 16 decides the characters; both password fields use the same rules and
				// differ only in which message they show.
				if(password.length()>5 && password.length()<16){
					if(!DataCheckUtil.checkMainData(password,6,16)){
						if(editType == REGIST_PASSWORD){
						validate = false;
						regist_validate_msg(R.string.passWordError);
						}else {
							validate = false;
							regist_validate_msg(R.string.repassWordError);
						}
					}
				}else {
					if(editType == REGIST_PASSWORD){
						validate = false;
						regist_validate_msg(R.string.validate_password);
					}else {
						validate = false;
						regist_validate_msg(R.string.validate_repassword);
					}
				
				}
			}else {
				if(editType == REGIST_PASSWORD){
					validate = false;
					regist_validate_msg(R.string.passWord);
				}else {
					validate = false;
					regist_validate_msg(R.string.repassWord);
				}
				
			}
			return validate;
		}

	
	
	private void regist_validate_msg(String string){
		regist_validate.setVisibility(View.VISIBLE);
		regist_validate.setText(string);
	}
	private void regist_validate_msg(int validate_msg){
		regist_validate.setVisibility(View.VISIBLE);
		regist_validate.setText(validate_msg);
	}
	//验证通过时隐藏提示内容
	private boolean isShowRegist_validate(boolean validate) {
		if(validate){//成功
			regist_validate.setVisibility(View.GONE);
			regist_validate.setText("");
			return true;
		}
		return false;
	}
	
	
	public int getWhichEditText() {
		return whichEditText;
	}
	public void setWhichEditText(int whichEditText) {
		this.whichEditText = whichEditText;
	}
	


}
