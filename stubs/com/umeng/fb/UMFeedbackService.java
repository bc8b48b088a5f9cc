// Stand-in for the UMeng feedback SDK (com.umeng.fb): no reply notifications; opening feedback only says it is unavailable.
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public class UMFeedbackService {

	public static void enableNewReplyNotification(Context context, NotificationType type) {
	}

	public static void openUmengFeedbackSDK(Context context) {
		Toast.makeText(context, "此版本暂不提供意见反馈", Toast.LENGTH_SHORT).show();
	}
}
