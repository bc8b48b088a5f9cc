/*
 * Keeps one optional Handler per screen so that other code can ask that screen to refresh. A
 * screen registers its Handler through a setter, and the matching flush... call sends it an empty
 * message. If nothing is registered, the flush does nothing. Handlers are held on each instance,
 * while IsAdd is a static flag shared by all code.
 */
package com.garberia.medixpubhd.util.config;

import android.os.Handler;
import android.util.Log;

import com.garberia.medixpubhd.record.utils.RecordConfig;

public class Config extends RecordConfig {
	private Handler diseaseListHandler;
	private Handler askFavoriteListHandler;
	private Handler mySymptomListHandler;
	/**
	 * Public boxed Boolean shared across all Config instances; it starts as true.
	 */
	public static Boolean IsAdd = true;

	/**
	 * A later call replaces the earlier handler; passing null stops flushes from reaching it.
	 */
	public void setMySymptomListHandler(Handler mySymptomListHandler) {
		this.mySymptomListHandler = mySymptomListHandler;
	}

	/**
	 * flag becomes the message's what value, which the registered handler reads.
	 */
	public void flushMySymptomListHandler(int flag) {
		if (mySymptomListHandler != null) {
			mySymptomListHandler.sendEmptyMessage(flag);
		}
	}

	public void setDiseaseListHandler(Handler diseaseListHandler) {
		this.diseaseListHandler = diseaseListHandler;
	}
	
	private Handler MYMenuFinish;

	public void setMYMenuFinish(Handler myMenuFinish) {
		this.MYMenuFinish = myMenuFinish;
	}

	public void flushDiseaseListHandler(int flag) {
		if (diseaseListHandler != null) {
			diseaseListHandler.sendEmptyMessage(flag);
		}
	}

	public void setAskFavoriteListHandler(Handler askFavoriteListHandler) {
		this.askFavoriteListHandler = askFavoriteListHandler;
	}

	public void flushAskFavoriteListHandler(int flag) {
		// Logs at error level under the tag "test" in both branches, so a missing registration
		// shows up in logcat.
		if (askFavoriteListHandler != null) {
			Log.e("test", "~~~~~~~~~~~~~askFavoriteListHandler!=null");
			askFavoriteListHandler.sendEmptyMessage(flag);
		} else {
			Log.e("test", "~~~~~~~~~~~~~askFavoriteListHandler==null");
		}
	}

	private Handler MyRecordList;

	public void setMyRecordList(Handler MyRecordList) {
		this.MyRecordList = MyRecordList;
	}

	private Handler MyDailyList;

	public void setMyDailyList(Handler MyDailyList) {
		this.MyDailyList = MyDailyList;
	}

	private Handler MyBGView;
	private Handler MyBPView;
	private Handler MyTEMPView;

	public void setMyBGView(Handler MyBGView) {
		this.MyBGView = MyBGView;
	}

	public void setMyBPView(Handler MyBPView) {
		this.MyBPView = MyBPView;
	}

	public void setMyTEMPView(Handler MyTEMPView) {
		this.MyTEMPView = MyTEMPView;
	}

	private Handler MyRecordListIsSave;

	private Handler MyHistory;

	public void setMyHistory(Handler myHistory) {
		this.MyHistory = myHistory;
	}

	/**
	 * Sends a fixed what of 2 rather than a caller's flag, as every no-argument flush method here
	 * does.
	 */
	public void flushMyHistoryHandler() {
		if (MyHistory != null) {
			MyHistory.sendEmptyMessage(2);
		}

	}

	public void flushMyRecordListHandler() {
		if (MyRecordList != null) {
			MyRecordList.sendEmptyMessage(2);
		}

	}

	public void flushMYMenuFinish() {
		if (MYMenuFinish != null) {
			MYMenuFinish.sendEmptyMessage(2);
		}

	}
	
	

	public void flushMyDailyListHandler() {
		if (MyDailyList != null) {
			MyDailyList.sendEmptyMessage(2);
		}
	}

	public void flushMyBGViewHandler() {
		if (MyBGView != null) {
			MyBGView.sendEmptyMessage(2);
		}
	}

	public void flushMyBPViewHandler() {
		if (MyBPView != null) {
			MyBPView.sendEmptyMessage(2);
		}
	}

	public void flushMyTEMPViewHandler() {
		if (MyTEMPView != null) {
			MyTEMPView.sendEmptyMessage(2);
		}
	}
}
