/*
 * Static string checks and toast helpers; the checks use String.matches, so each pattern must
 * cover the whole string.
 */
package com.garberia.medixpubhd.util;

import android.content.Context;
import android.widget.Toast;

public class DataCheckUtil {

	public static boolean isNull(String str) {
		// Whitespace-only strings count as null too.
		return str == null || str.trim().length() == 0;
	}

	public static void showToast(int resId, Context context) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	// url 中的空格转义
	public static String stringFormat(String url) {
		return url.replace(" ", "%20");
	}

	// 邮箱格式
	public static boolean checkData(String email) {
		return email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	// 由字母和数字组成，长度 min 至 max
	public static boolean checkMainData(String str, int min, int max) {
		// min and max go straight into the quantifier, so 6 and 16 allow 6 to 16 letters or
		// digits; min above max throws PatternSyntaxException.
		return str.matches("^[A-Za-z0-9]{" + min + "," + max + "}$");
	}

	// 由字母、数字和下划线组成
	public static boolean checkMainData2(String str) {
		return str.matches("^\\w+$");
	}
}
