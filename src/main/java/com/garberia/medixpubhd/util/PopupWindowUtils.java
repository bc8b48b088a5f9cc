/*
 * Builds a popup window and shows it in one of three ways: at absolute coordinates, directly under
 * a view, or under a view with an offset. getPopupWindow returns a configured window, and each
 * show method displays it only when it is not already visible, so a repeated call while it is on
 * screen does nothing.
 */
package com.garberia.medixpubhd.util;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹出框工具类
 */
public class PopupWindowUtils {

	public static PopupWindow getPopupWindow(int bg, View contentview,
			Context context, float dipHeight) {
		// Width wraps the content. The float height is truncated to whole pixels, so 120.9 becomes
		// 120.
		final PopupWindow pw = new PopupWindow(contentview,
				WindowManager.LayoutParams.WRAP_CONTENT, (int) dipHeight);

		// A background drawable together with outside-touchable and focusable lets a touch outside
		// close the window and lets the window receive key events such as back.
		pw.setBackgroundDrawable(context.getResources().getDrawable(bg));
		pw.setOutsideTouchable(true);
		pw.setAnimationStyle(android.R.style.Animation_Dialog);
		pw.update();
		pw.setTouchable(true);
		pw.setFocusable(true);
		return pw;
	}

	/**
	 * 在指定的坐标出弹出PopupWinodw
	 * 
	 * @param triggerView
	 * @param mPopupWindow
	 * @param x
	 * @param y
	 */
	public static void showAtLocationPopupWindow(View triggerView,
			PopupWindow mPopupWindow, float x, float y) {
		Log.v("test", "showAtLocationPopupWindow1:");
		if (!mPopupWindow.isShowing()) {
			Log.v("test", "_showAtLocationPopupWindow2:");
			// With Gravity.NO_GRAVITY, x and y are offsets from the top-left of the window holding
			// triggerView; the floats are truncated toward zero.
			mPopupWindow.showAtLocation(triggerView, Gravity.NO_GRAVITY,
					(int) x, (int) y);
		}
	}
	/**
	 * 在指定控件下面弹出PopupWinodw
	 * 
	 * @param triggerView
	 * @param mPopupWindow
	 */
	public static void showAsDropDownPopupWindow(View triggerView,
			PopupWindow mPopupWindow) {
		Log.v("test", "_showAsDropDownPopupWindow1:");
		if (!mPopupWindow.isShowing()) {
			Log.v("test", "_showAsDropDownPopupWindow2:");
			mPopupWindow.showAsDropDown(triggerView);
		}
	}

	/**
	 * 在指定控件下面偏移弹出PopupWinodw
	 * 
	 * @param triggerView
	 * @param mPopupWindow
	 * @param x
	 * @param y
	 */
	public static void showAsDropDownPopupWindow(View triggerView,
			PopupWindow mPopupWindow, float x, float y) {
		Log.v("test", "_showAsDropDownPopupWindow3:");
		if (!mPopupWindow.isShowing()) {
			Log.v("test", "_showAsDropDownPopupWindow4:");
			// x and y shift the window from the trigger view's bottom-left corner, truncated to
			// int.
			mPopupWindow.showAsDropDown(triggerView, (int) x, (int) y);
		}
	}
}
