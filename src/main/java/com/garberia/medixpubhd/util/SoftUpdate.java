/*
 * Migrates local data from 1.0 to 1.1. It first deletes the old diagnose database file, then
 * alters the columns of the record daily table and the contents of the record item table through
 * MXRecord_DBHelper.
 */
package com.garberia.medixpubhd.util;

import android.content.Context;

import com.garberia.medixpubhd.diagnose.dao.MXDiagnose_SetData;
import com.garberia.medixpubhd.record.dao.MXRecord_DBHelper;

import java.io.File;

/**
 * 软件进行版本升级需要用到的一些工具类<br>
 * --所有的升级都要基于1.0版本以上的版本区升级<br>
 * 
 * @Title: SoftUpdate.java
 * 
 */
public class SoftUpdate {

	/**
	 * 从1.0升级到1.1版本<br>
	 * MX_Record_Daily 表结构修改<br>
	 * MX_Record_Item 表内容修改<br>
	 * 
	 * @param context
	 */
	public static void upDateTo_1_1(Context context) {
		// 删除旧的Diagnose数据库文件
		File file=new File(MXDiagnose_SetData.DB_PATH, "MX_Diagnose.db");
		// The result of delete() is not checked, and a file that does not exist is skipped.
		if(file.exists())file.delete();
		//更新体征表结构
		MXRecord_DBHelper.getInstance(context);
		// Names and types are paired by index, so Score and Style both get type int.
		String[] targetColumnNames = new String[] { "Score", "Style" };
		String[] targetColumnTypes = new String[] { "int", "int" };
		MXRecord_DBHelper.updateDBColumnNames("MX_Record_Daily", targetColumnNames,
				targetColumnTypes, context);
		MXRecord_DBHelper.updateTableItem("MX_Record_Item", context);
	}
}
