/*
 * Starts recording audio into a file using the default source, format and encoder, and later stops
 * and releases that recorder. getBeginMediaRecorder creates the parent directory and the file
 * before preparing. doEndMediaRecorder is its counterpart for the returned recorder.
 */
package com.garberia.medixpubhd.util;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

public class MediaRecorderUtils {
	public static MediaRecorder getBeginMediaRecorder(File mAudioAddress) {
		MediaRecorder mr = new MediaRecorder();
		/* ②setAudioSource/设置音频录入源 */
		mr.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		/*
		 * ③setOutputFormat/设置录制文件输出格式:DEFAULT,THREE_GPP/3gp.AMR_NB,MPEG_4/mp4
		 * /兼容好,AMR_NB
		 */
		mr.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		/* 设置音频录入编码格式 */
		mr.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		// MediaRecorder requires this order: source, then format, then encoder, then output file,
		// then prepare and start. Otherwise it throws IllegalStateException.
		createFileParentDir(mAudioAddress);
		/* ②设置录制文件输出地址 */
		mr.setOutputFile(mAudioAddress.getAbsolutePath());
		// A failure creating the file, preparing or starting is only logged. The recorder is
		// returned either way.
		try {
			/* 新建一个临时文件 */
			mAudioAddress.createNewFile();
			/* ③准备、开始 */
			mr.prepare();
			mr.start();
		} catch (Exception e) {
			/* 打印错误信息 */
			Log.v("test", "getBeginMediaRecorder_e.getMessage():"
					+ e.getMessage());
		}
		return mr;
	}
	public static void doEndMediaRecorder(MediaRecorder mr) {
		if (mr != null) {
			try {
				mr.stop(); // stop录制
			} catch (RuntimeException e) {
				/* 未开始或没有录到数据时stop会失败 */
				Log.v("test", "doEndMediaRecorder_e.getMessage():" + e.getMessage());
			}
			// Release runs even when stop throws, so the recorder's native resources are freed in
			// both cases.
			mr.release(); // 释放相关资源
		}
	}
	private static void createFileParentDir(File file) {
		File fileVideoDir = new File(file.getParent());
		if (!fileVideoDir.exists()) {
			fileVideoDir.mkdirs();
		}
	}

}
