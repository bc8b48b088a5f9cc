/*
 * Holds the database file name and path, the table names and the column lists of the health record
 * tables as shared constants. MXRecord_DB_Util reads columns by their position in these arrays.
 * Each COLUMNNAMES array lists every column a reader expects, and each ADDCOLUMNNAMES array is a
 * shorter subset in its own order.
 */
package com.garberia.medixpubhd.record.dao;

import android.os.Environment;

/**
 *	健康档案 数据库数据结构
 */
public class MXRecord_SetData {

	public static final String DATATBASE_NAME="MX_Record.db";
	/**
	 * Built from Environment.getDataDirectory() plus the package's databases folder, ending in a
	 * slash so that DATATBASE_NAME can be appended directly.
	 */
	public static final String DB_PATH=Environment.getDataDirectory().getAbsolutePath()+"/data/com.garberia.medixpubhd/databases/";

	/**------------------------MX_Record_Daily------每天记录的表-------------------------**/
	public static final String MX_RECORD_DAILY = "MX_Record_Daily";//表名
	/**
	 * The reader relies on this order: index 1 is read as RecordDate, 6 as Score and 7 as Style,
	 * so inserting a name shifts every later field.
	 */
	public static final String[] MX_RECORD_DAILY_COLUMNNAMES = { "_id", "RecordDate" , "Content","CreatedDate" , "UpdatedDate","UserId","Score",
		"Style" };
	/**
	 * Leaves out _id, CreatedDate and UpdatedDate and puts UserId first, so values paired with
	 * this array must follow this order rather than the full array's.
	 */
	public static final String[] MX_RECORD_DAILY_ADDCOLUMNNAMES = { "UserId" , "RecordDate" , "Content","Score",
		"Style" };

	/**------------------------MX_RECORD_BP------血压表-------------------------**/
	public static final String MX_RECORD_BP= "MX_Record_BP";//表名
	public static final String[] MX_RECORD_BP_COLUMNNAMES = { "_id", "SBP" , "DBP","HeartRate" , "RecordDate","CreatedDate","UpdatedDate",
		"UserId" };
	/**
	 * Leaves out _id and both timestamp columns, keeping five names in this order.
	 */
	public static final String[] MX_RECORD_BP_ADDCOLUMNNAMES = { "SBP" , "DBP","HeartRate" , "RecordDate",
		"UserId" };
	
	/**------------------------MX_RECORD_BG------血糖表-------------------------**/
	public static final String MX_RECORD_BG= "MX_Record_BG";//表名
	public static final String[] MX_RECORD_BG_COLUMNNAMES = { "_id", "BG" , "Duration","RecordDate" , "CreatedDate","UpdatedDate",
		"UserId" };
	/**
	 * Four names with BG first and UserId last; _id and the timestamps are left out here as well.
	 */
	public static final String[] MX_RECORD_BG_ADDCOLUMNNAMES = { "BG" , "Duration","RecordDate" , "UserId" };
	
	/**------------------------MX_Record_Item------记录项表-------------------------**/
	public static final String MX_RECORD_ITEM = "MX_Record_Item";//表名
	public static final String[] MX_RECORD_ITEM_COLUMNNAMES = { "_id", "Name" , "Icon","Source" , "CreatedDate","UpdatedDate"};
	
	/**------------------------MX_Record_User------记录人员表-------------------------**/
	public static final String MX_RECORD_USER = "MX_Record_User";//表名
	public static final String[] MX_RECORD_USER_COLUMNNAMES = { "_id", "Name" , "ItemOrder","MemberId" , "CreatedDate","UpdatedDate"};
	/**
	 * Ten comma-separated numbers held as one string, the same form in which the user reader reads
	 * ItemOrder back.
	 */
	public static final String MX_RECORD_USER_ITEMORDER = "1,2,3,4,5,6,7,8,9,10";//默认赠送的自定义指标显示顺序
	
	/**------------------------MX_Record_User_History------健康档案人员历史记录（个人,疾病，疫苗）表-------------------------**/
	public static final String MX_RECORD_USER_HISTORY_PERSONAL = "MX_Record_User_History_Personal";//表名  个人
	public static final String MX_RECORD_USER_HISTORY_FAMILY = "MX_Record_User_History_Family";//表名 家庭病历
	public static final String MX_RECORD_USER_HISTORY_ALLERGY = "MX_Record_User_History_Allergy";//表名 过敏史
	public static final String MX_RECORD_USER_HISTORY_VACCINATION = "MX_Record_User_History_Vaccination";//表名 疫苗
	/**
	 * A single column list for all four history tables above, which must therefore share this
	 * layout.
	 */
	public static final String[] MX_RECORD_USER_HISTORY_COLUMNNAMES = { "_id", "RecordDate" , "Content","CreatedDate" , "UpdatedDate","UserId"};
	public static final String[] MX_RECORD_USER_HISTORY_ADDCOLUMNNAMES = { "UserId" , "RecordDate" , "Content"};
}
