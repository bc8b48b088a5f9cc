/*
 * Reads and writes app settings in the private SharedPreferences file named by PROJECTNAME:
 * storage paths, a module flag, per-user health answers, per-version first-run and init flags, and
 * saved login values. Every setter uses commit(), which writes synchronously before returning.
 * Some getters also copy the stored value into the matching public static field, so those fields
 * reflect the last read rather than the last write. Keys are plain strings, and some are built by
 * appending a user id or a version to a fixed prefix.
 */
package com.garberia.medixpubhd.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.util.Log;

/**
 * 配置工具类
 * 
 */
public class SettingUtil {

	public static final String PROJECTNAME = "MediXPubHD";

	/**
	 * Mutable shared paging values, starting at page 1 with 30 rows per page.
	 */
	public static int PAGE = 1;
	public static int ROW = 30;

	/**
	 * Starts as a folder relative to a storage root and is replaced by getPICTURE_SAVE_PATH with
	 * whatever value is stored.
	 */
	public static String PICTURE_SAVE_PATH = "/MediXPubHD/pic/";

	public static String DB_SAVE_PATH = "/MediXPubHD/databases/";
	private static int healthStatusType;

	private static String healthStatusContent;
	private static String lifeStyleContent;

	private static boolean isFirstRun;

	public static String getPICTURE_SAVE_PATH(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(
				SettingUtil.PROJECTNAME, Context.MODE_PRIVATE);
		// Falls back to the field's current value, so with nothing stored the first call returns
		// "/MediXPubHD/pic/".
		PICTURE_SAVE_PATH = sp.getString("PICTURE_SAVE_PATH",
				PICTURE_SAVE_PATH);
		return PICTURE_SAVE_PATH;
	}

	public static void setPICTURE_SAVE_PATH(Context mContext,
			String PICTURE_SAVE_PATH) {
		SharedPreferences sp = mContext.getSharedPreferences(
				SettingUtil.PROJECTNAME, Context.MODE_PRIVATE);
		// Only the stored value changes; the static field picks it up on the next
		// getPICTURE_SAVE_PATH call.
		sp.edit().putString("PICTURE_SAVE_PATH", PICTURE_SAVE_PATH).commit();
	}

	/************ 数据库 ****************/
	/**
	 * 获取SDCard安装时预自带的数据库文件夹
	 * <p>
	 * /MediXPubHD/databases/
	 * 
	 * @return
	 */
	public static String getSDCardDatabasesPath() {
		// Appends whatever DB_SAVE_PATH currently holds to the external storage root, so the
		// result depends on whether getDB_SAVE_PATH has overwritten that field first.
		String databasesPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath().toString()
				+ DB_SAVE_PATH;
		return databasesPath;
	}

	/**
	 * 获取手机安装时预自带的数据库文件夹
	 * <p>
	 * /data/data/com.garberia.firstaid/databases/
	 * 
	 * @return
	 */
	public static String getPhoneDatabasesPath() {
		// Builds the path as a fixed string under the system data directory rather than asking the
		// Context for it.
		String databasesPath = Environment.getDataDirectory().getAbsolutePath()
				+ "/data/com.garberia.firstaid/databases/";
		return databasesPath;
	}

	/**
	 * 获取所有数据库文件路径
	 * <p>
	 * 若数据库在SDCard上面，那么：/MediXPubHD/databases/
	 * <p>
	 * 若数据库在手机上面，那么：/data/data/com.garberia.firstaid/databases/
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getDB_SAVE_PATH(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(
				SettingUtil.PROJECTNAME, Context.MODE_PRIVATE);
		// When nothing is stored, the default is the phone data path, not the field's initial
		// external-storage folder.
		DB_SAVE_PATH = sp.getString("DB_SAVE_PATH", getPhoneDatabasesPath());
		Log.v("test", "SettingUtil.DB_SAVE_PATH:" + DB_SAVE_PATH);
		return DB_SAVE_PATH;
	}

	/**
	 * 设置所有数据库文件路径
	 * <p>
	 * 若数据库在SDCard上面，那么：/MediXPubHD/databases/
	 * <p>
	 * 若数据库在手机上面，那么：/data/data/com.garberia.firstaid/databases/
	 * 
	 * @param mContext
	 * @param DB_SAVE_PATH
	 */
	public static void setDB_SAVE_PATH(Context mContext, String DB_SAVE_PATH) {
		SharedPreferences sp = mContext.getSharedPreferences(
				SettingUtil.PROJECTNAME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		Log.v("test", "DB_SAVE_PATH:" + DB_SAVE_PATH);
		editor.putString("DB_SAVE_PATH", DB_SAVE_PATH).commit();
	}

	/**
	 * 判断ask模块是否已初始化
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean isInitAskModule(Context mContext) {
		boolean init_ask = mContext.getSharedPreferences(
				SettingUtil.PROJECTNAME, Context.MODE_PRIVATE).getBoolean(
				"init_ask", false);
		return init_ask;
	}

	/**
	 * 设置ask模块是否已初始化
	 * 
	 * @param mContext
	 * @param init_ask
	 */
	public static void setInitAskModule(Context mContext, boolean init_ask) {
		SharedPreferences sp = mContext.getSharedPreferences(
				SettingUtil.PROJECTNAME, Context.MODE_PRIVATE);
		sp.edit().putBoolean("init_ask", init_ask).commit();
	}
	
	
	/****************** 第一次运行程序 ******************************/

	public static int getHealthStatusType(Context mContext,int userId) {// 获得用户主观选择的状态
		SharedPreferences sp = mContext.getSharedPreferences(
				SettingUtil.PROJECTNAME, Context.MODE_PRIVATE);
		// The key carries the user id, so user 7 reads "healthStatusType7"; -1 means that user has
		// never saved a choice.
		int healthStatusType = sp.getInt("healthStatusType"+userId, -1);

		return healthStatusType;
	}

	public static void setHealthStatusType(Context mContext,
			int healthStatusType,int userId) {// 设置用户主观选择的状态
		SharedPreferences sp = mContext.getSharedPreferences(
				SettingUtil.PROJECTNAME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("healthStatusType"+userId, healthStatusType).commit();
	}

	public static String getHealthStatusContent(Context mContext,int userId) {// 获得用户主观输入的状态
		SharedPreferences sp = mContext.getSharedPreferences(
				SettingUtil.PROJECTNAME, Context.MODE_PRIVATE);
		// Stored per user like the type; a user who has saved nothing gets an empty string.
		String healthStatusContent = sp.getString("healthStatusContent"+userId, "");
		return healthStatusContent;
	}

	public static void setHealthStatusContent(Context mContext,
			String healthStatusContent,int userId) {// 设置用户主观输入的状态
		SharedPreferences sp = mContext.getSharedPreferences(
				SettingUtil.PROJECTNAME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("healthStatusContent"+userId, healthStatusContent).commit();
	}

	public static String getLifeStyleContent(Context mContext,int userId) {// 获得用户日常起居
		SharedPreferences sp = mContext.getSharedPreferences(
				SettingUtil.PROJECTNAME, Context.MODE_PRIVATE);
		return sp.getString("lifeStyleContent"+userId, "");
	}

	public static void setLifeStyleContent(Context mContext,
			String lifeStyleContent,int userId) {// 设置用户日常起居
		SharedPreferences sp = mContext.getSharedPreferences(
				SettingUtil.PROJECTNAME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("lifeStyleContent"+userId, lifeStyleContent).commit();
	}

	/**
	 * 判断本版本是否第一次运行
	 * 
	 * @param version
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean isFirstRun(String version, Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(
				SettingUtil.PROJECTNAME, Context.MODE_PRIVATE);
		// The key is the version string followed by "isFirstRun", e.g. "1.1isFirstRun", so each
		// version counts as a first run (true) until setFirstRun stores false for it.
		return sp.getBoolean(version + "isFirstRun",
				true);
	}

	/**
	 * 设置APP运行状态
	 * 
	 * @param version
	 * 
	 * @param mContext
	 *            ,isFirstRun
	 */
	public static void setFirstRun(Context mContext, String version,
			boolean isFirstRun) {
		SharedPreferences sp = mContext.getSharedPreferences(
				SettingUtil.PROJECTNAME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(version + "isFirstRun", isFirstRun).commit();
	}

	/**************************** 判断用户名和密码是否为空 ****************************/
	/**
	 * 判断用户名和密码是否都为空或者是0
	 * 
	 * @param mContext
	 * @return 都为空或者是0返回true
	 */
	public static boolean userNameAndPasswordIsNull(Context mContext) {
		boolean bool = true;
		String userName = getUserName(mContext);
		String password = getPassWord(mContext);
		Log.v("test", "userName:" + userName);
		// Returns false only when both values are non-null and differ from "0". Because the
		// getters default to "0", a missing name or password counts as empty: name "abc" with no
		// stored password gives true.
		if (!(userName == null || "0".equals(userName)) && !(password == null || "0".equals(password))) {
			bool = false;
		} 
		Log.v("test", "bool:" +bool);
		return bool;
	}

	public static String getUserName(Context mContext) {

		// "0" marks a missing name and is the value userNameAndPasswordIsNull tests for.
		return mContext.getSharedPreferences(SettingUtil.PROJECTNAME,
				Context.MODE_PRIVATE).getString("userName", "0");
	}

	public static boolean setUserName(Context mContext, String userName) {
		SharedPreferences sp = mContext.getSharedPreferences(
				SettingUtil.PROJECTNAME, Context.MODE_PRIVATE);
		// Returns commit()'s result, which is false if the write failed.
		return sp.edit().putString("userName", userName).commit();
	}

	public static String getPassWord(Context mContext) {
		return mContext.getSharedPreferences(SettingUtil.PROJECTNAME,
				Context.MODE_PRIVATE).getString("passWord", "0");
	}

	public static boolean setPassWord(Context mContext, String passWord) {
		SharedPreferences sp = mContext.getSharedPreferences(
				SettingUtil.PROJECTNAME, Context.MODE_PRIVATE);
		return sp.edit().putString("passWord", passWord).commit();
	}

	/**
	 * 通过VersionCode和VersionName判断当前版本是否已初始化
	 * 
	 * @param context
	 * @return 已初始化：true；未初始化：false
	 */
	public static boolean isInitVersion(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				SettingUtil.PROJECTNAME, Context.MODE_PRIVATE);
		// The key comes from SoftParam for the running version, so a new version code or name
		// reads false until setInitVersion runs.
		return sp.getBoolean(SoftParam.getStrByVersionCode_VersionName(context) ,
				false);
	}
	/**
	 * 将当前VersionCode和VersionName标记为已初始化
	 * 
	 * @param context
	 */
	public static void setInitVersion(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				SettingUtil.PROJECTNAME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Marks only the current version; flags stored for earlier versions stay in the file.
		editor.putBoolean(	SoftParam.getStrByVersionCode_VersionName(context) ,
		true).commit();
	}
}
