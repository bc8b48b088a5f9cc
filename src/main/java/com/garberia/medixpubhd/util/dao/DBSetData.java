/*
 * Holds the two database file names, the app's database folder path and the base columns every
 * table has, plus helpers that put base columns ahead of a table's own column names.
 */
package com.garberia.medixpubhd.util.dao;

import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置参数类，设置参数数据
 * 
 * */
public class DBSetData {
	/**数据库名字*/
	public static final String DATATBASE_MX_RECORD = "MX_Record.db";
	public static final String DATATBASE_MX_ASK = "MX_Ask.db";
	/**获得包名的后缀字串*/
	public static final String URL = "com.garberia.medixpubhd";
	/**
	 * Built as the device data directory followed by /data/, the package string and /databases/.
	 */
	public static final String DB_PATH = Environment.getDataDirectory()
	.getAbsolutePath() + "/data/"+URL+"/databases/";// 获取手机内部路径
	/**所有表格都有的列名*/
	public static final String[] TABLE_BASECOLUMNNAMES = new String[] { "_id",
		"CreatedDate", "UpdatedDate" };
	/**
	 * 返回值是所有表格新加的列外加每个表格固定的基本的字段
	 * */
	public static String[] getTableAllColumnNames(String[] addColumnNames) {
		// Base columns go first, so {"Name"} gives {"_id", "CreatedDate", "UpdatedDate", "Name"};
		// an empty array gives only the three base names.
		List<String> allColumnNames = new ArrayList<String>();
		for (String columnName : TABLE_BASECOLUMNNAMES) {
			allColumnNames.add(columnName);
		}
		for (String columnName : addColumnNames) {
			allColumnNames.add(columnName);
		}

		return allColumnNames.toArray(new String[allColumnNames.size()]);

	}

	/**
	 * 返回值是所有表格新加的列外加id
	 * */
	public static String[] getTableAdd_Id(String[] addColumnNames) {
		// Only "_id" is put first, so {"Name", "Age"} gives {"_id", "Name", "Age"}.
		List<String> allColumnNames = new ArrayList<String>();
		allColumnNames.add("_id");
		for (String columnName : addColumnNames) {
			allColumnNames.add(columnName);
		}

		return allColumnNames.toArray(new String[allColumnNames.size()]);

	}

}
