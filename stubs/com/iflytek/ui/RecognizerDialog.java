// Stand-in for the iFlytek speech SDK (com.iflytek.ui.RecognizerDialog): shows a plain dialog, recognises nothing.
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class RecognizerDialog extends Dialog {
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, String initParam) {
		super(context);
		setTitle("语音识别");
		TextView tv = new TextView(context);
		tv.setText("此版本暂不提供语音识别");
		setContentView(tv);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}
}
