/*
 * Receives broadcasts and only logs each intent's action under the tag "test"; it changes no
 * state.
 */
package com.garberia.medixpubhd.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * SD 卡扫描广播
 */
public class ScanSDCardReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("test", "ScanSDCardReceiver:" + intent.getAction());
	}
}
