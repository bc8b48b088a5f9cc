/*
 * Holds two shared static animation values; clear() resets both to zero.
 */
package com.garberia.medixpubhd.util;

/**
 * 下一次 Activity 切换的动画（MenuActivity.onPause 中使用后清空）
 */
public class AnimCommon {
	public static int in = 0;
	public static int out = 0;

	public static void clear() {
		in = 0;
		out = 0;
	}
}
