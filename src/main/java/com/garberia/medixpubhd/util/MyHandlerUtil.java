/*
 * Wraps a type code and payload into a Message and sends it to a handler. The second variant sends
 * only while ProgressDialogUtil.progressDialog exists and is showing; otherwise the message is
 * dropped.
 */
package com.garberia.medixpubhd.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class MyHandlerUtil {

	/**
	 * 发送消息到handler
	 * 
	 * @param msgType
	 * @param mHandler
	 */
	public static void sendMsg(int msgType, Handler mHandler,Object obj) {
		Log.v("test", "sendMsg(" + msgType + ")");
		/* 创建消息对象Message */
		Message msg = new Message();
		/* 设置消息类型 */
		msg.what = msgType;
		msg.obj = obj;
		/* 发送消息到handler */
		mHandler.sendMessage(msg);
	}
	/**
	 * 进度对话框正在显示时才发送消息到handler
	 */
	public static void sendMsgHasPD(int msgType, Handler mHandler,Object obj) {
		// Once the progress dialog is dismissed, messages passed here are not sent.
		if(ProgressDialogUtil.progressDialog!=null&&ProgressDialogUtil.progressDialog.isShowing()){
			Log.v("test", "sendMsg(" + msgType + ")");
			/* 创建消息对象Message */
			Message msg = new Message();
			/* 设置消息类型 */
			msg.what = msgType;
			msg.obj = obj;
			/* 发送消息到handler */
			mHandler.sendMessage(msg);
		}
	}
}
