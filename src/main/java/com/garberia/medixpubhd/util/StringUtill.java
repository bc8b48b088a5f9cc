/*
 * Builds a file name from the current time down to the millisecond, 17 digits.
 */
package com.garberia.medixpubhd.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtill {

	// 以当前时间生成文件名
	public static String getTimeName() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}
}
