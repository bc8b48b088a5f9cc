/*
 * Builds a speech-recognition dialog initialised with the app id resource; the caller shows it.
 */
package com.garberia.medixpubhd.util;

import android.app.Activity;
import android.widget.EditText;

import com.garberia.medixpubhd.R;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;

/**
 * 科大讯飞语音识别
 */
public class XunFeiVoiceUtil {

	// 识别结果追加到 editText
	public static RecognizerDialog getXunFeiDialog(Activity activity, final EditText editText) {
		RecognizerDialog dialog = new RecognizerDialog(activity,
				"appid=" + activity.getString(R.string.xunfei_app_id));
		dialog.setListener(new RecognizerDialogListener() {
			@Override
			public void onResults(String text) {
				editText.append(text);
				editText.setSelection(editText.length());
			}
		});
		return dialog;
	}
}
