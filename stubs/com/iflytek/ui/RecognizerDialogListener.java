// Stand-in for the iFlytek speech SDK (com.iflytek.ui): receives recognised text.
package com.iflytek.ui;

public interface RecognizerDialogListener {
	/**
	 * Takes one string, unlike the iFlytek SDK, whose onResults gets a result list and an isLast
	 * flag.
	 */
	void onResults(String text);
}
