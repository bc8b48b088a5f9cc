// Stand-in for the UMeng feedback SDK (com.umeng.fb): how new replies are announced.
package com.umeng.fb;

public enum NotificationType {
	/**
	 * Only NotificationBar here; UMeng's enum also has AlertDialog.
	 */
	NotificationBar
}
