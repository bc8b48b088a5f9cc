/*
 * Supplies a CustomDialog.Builder subclass whose only change is the R.layout.mydialog2 layout.
 */
package com.garberia.medixpubhd.util.myview.dialog;

import android.content.Context;

import com.garberia.medixpubhd.R;

/**
 * 使用 mydialog2 布局（标题、自定义 View、关闭按钮）的 CustomDialog
 */
public class CustomDialog2 {

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context, R.layout.mydialog2);
		}
	}
}
