/*
 * Shows a progress dialog with a fixed or caller-given message and later dismisses it through
 * close(). Each show variant replaces the shared static progressDialog with a new instance, so
 * close() dismisses only the most recently shown one.
 */
package com.garberia.medixpubhd.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;

/**
 * 进度框工具类
 * 
 */
public class ProgressDialogUtil {
	/**
	 * Shared across all calls; it keeps a reference to the Context passed to the latest show call.
	 */
	public static ProgressDialog progressDialog;
	public static final int SHOWDIALOG = 1;
	public static final int DOWORK = 2;
	public static final int CALLBACK = 3;
	public static final int CLOSEIALOG = 4;

	public static final int DONETWORK_CALLBACK = 5;

	public static final int ISSAVE = 6;

	public static void show(Context context) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("加载中...");
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public static ProgressDialog show(Context context, String doWhat) {
		progressDialog = new ProgressDialog(context);

		progressDialog.setMessage(doWhat);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		return progressDialog;
	}

	/**
	 * Looks up the message by string resource id. This variant also marks the dialog indeterminate
	 * and lets the back key cancel it.
	 */
	public static ProgressDialog show(Context context, int messageId) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);

		Resources resources = context.getResources();
		progressDialog.setMessage(resources.getString(messageId));
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		return progressDialog;
	}

	/**
	 * Does nothing if no show method has run yet. The reference is kept after dismissing, so a
	 * second call dismisses the same dialog again.
	 */
	public static void close() {
		// Has our progress dialog been created?
		if (progressDialog != null) {
			// Turn it off
			progressDialog.dismiss();
		}
	}

	public static void show2(Context context) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在定位...,请等待...");
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

	}

}
