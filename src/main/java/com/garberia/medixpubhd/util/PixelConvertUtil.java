/*
 * Converts dp to pixels and reads the default display's size from an Activity, plus a WRAP_CONTENT
 * by FILL_PARENT LinearLayout parameter helper.
 */
package com.garberia.medixpubhd.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class PixelConvertUtil {

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the cast rounds: 11 dp at density 1.5 is 16.5, giving 17.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	// 启动页进度条距顶部的位置：屏幕高度的五分之四
	public static int getProgressBarLocation(Activity activity) {
		// Multiplying before dividing keeps precision: a height of 1280 gives 1024.
		return getScreenHeight(activity) * 4 / 5;
	}

	public static LinearLayout.LayoutParams getLayoutParams_w_f() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
	}

	public static int getScreenWidth(Activity activity) {
		return getDisplayMetrics(activity).widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return getDisplayMetrics(activity).heightPixels;
	}

	private static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
