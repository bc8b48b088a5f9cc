/*
 * Reads this app's own package information: the version code, a version marker string and
 * application meta-data values. Lookup failures are logged, and getPackageInfo then returns null.
 */
package com.garberia.medixpubhd.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class SoftParam {

	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	// 以 "VersionCode_VersionName" 作为当前版本的标记
	public static String getStrByVersionCode_VersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		// The marker joins code and name with an underscore, so a change to either gives a new
		// marker.
		return info.versionCode + "_" + info.versionName;
	}

	// 读取 AndroidManifest 中 application 的 meta-data
	public static String getApplicationInfo_ToMetaData(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Null when the manifest has no meta-data, when the key is absent, or when its value
			// is not a string, as Bundle.getString returns.
			return ai.metaData == null ? null : ai.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("test", "SoftParam_getApplicationInfo_ToMetaData:" + e.getMessage());
			return null;
		}
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("test", "SoftParam_getPackageInfo:" + e.getMessage());
			return null;
		}
	}
}
