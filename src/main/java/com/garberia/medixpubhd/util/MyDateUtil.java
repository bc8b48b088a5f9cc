/*
 * Formats and compares date strings in the yyyy-MM-dd and yyyy-MM-dd HH:mm:ss layouts, each call
 * making its own SimpleDateFormat.
 */
package com.garberia.medixpubhd.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyDateUtil {

	// date 为 null 时取当前时间
	public static String getDateFormatToString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date == null ? new Date() : date);
	}

	public static String formateDate2(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	// "yyyy-MM-dd HH:mm:ss" 距现在的时间描述
	public static String getDistanceTime(String time) {
		try {
			// Whole minutes elapsed: 150 gives 2 hours and 3000 gives 2 days; a time in the future
			// gives a negative count and lands in the first branch.
			long minutes = (System.currentTimeMillis()
					- new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()) / 60000;
			if (minutes < 1)
				return "刚刚";
			if (minutes < 60)
				return minutes + "分钟前";
			if (minutes < 60 * 24)
				return minutes / 60 + "小时前";
			if (minutes < 60 * 24 * 30)
				return minutes / 60 / 24 + "天前";
			// Thirty days or more shows only the date part of the input.
			return time.substring(0, 10);
		} catch (ParseException e) {
			Log.e("test", "MyDateUtil_getDistanceTime:" + e.getMessage());
			return time;
		}
	}

	// "HH:mm:ss" -> "HH:mm"
	public static String getH_Min(String time) {
		return time.length() > 5 ? time.substring(0, 5) : time;
	}

	// "yyyy-MM-dd" 是否在今天之前
	public static boolean isBeforeToDay(String date) {
		// Zero-padded yyyy-MM-dd strings sort lexicographically in date order, so plain string
		// comparison decides.
		return date.compareTo(formateDate2(new Date())) < 0;
	}

	// month 从 0 开始，返回 "yyyy-MM-dd "
	public static StringBuilder getSpell_Y_M_D(int year, int month, int day) {
		// Month 0 and day 5 give "-01-05 " after the year, trailing space included.
		return new StringBuilder(String.format("%04d-%02d-%02d ", year, month + 1, day));
	}

	public static StringBuilder getSpell_H_M(int hour, int minute) {
		return new StringBuilder(String.format("%02d:%02d", hour, minute));
	}
}
