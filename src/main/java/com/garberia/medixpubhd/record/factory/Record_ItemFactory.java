/*
 * Looks up one record of each kind (BP, BG, daily, temperature) for a user and keeps the results
 * in public static fields. A per-kind row count goes into itemscount, keyed by the int constants.
 * getLastRecord_ItemFromDB is the entry point: it sets the shared values array to the user id,
 * runs the four lookups, then closes the helper. The static lookups filter with the shared
 * conditions and values arrays rather than their UserId argument, so values must be set before
 * they run. Each lookup maps only the first row of its ordered cursor.
 */
package com.garberia.medixpubhd.record.factory;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.garberia.medixpubhd.record.dao.MXRecord_DBHelper;
import com.garberia.medixpubhd.record.dao.MXRecord_DB_Util;
import com.garberia.medixpubhd.record.dao.MXRecord_SetData;
import com.garberia.medixpubhd.record.entity.MX_Record_BG;
import com.garberia.medixpubhd.record.entity.MX_Record_BP;
import com.garberia.medixpubhd.record.entity.MX_Record_Daily;
import com.garberia.medixpubhd.record.entity.MX_Record_Temp;
import com.garberia.medixpubhd.record.service.TempService;

import java.util.HashMap;
import java.util.Map;

public class Record_ItemFactory{
	public static final int BP = 2;
	public static final int BG = 3;
	public static final int TEMP = 4;
	public static final int DAILY = 1;
	public static MX_Record_BG record_BG;
	public static MX_Record_BP record_BP;
	public static MX_Record_Daily record_Daily;
	public static MX_Record_Temp record_Temp;
	
	/**
	 * conditions and values are parallel arrays handed to every query: column UserId is matched
	 * against values[0]. values stays null until getLastRecord_ItemFromDB assigns it.
	 */
	public static String[] conditions = {"UserId"};
	public static String[] values = null;
	public static int userId = -1;
	
	/**
	 * Counts are stored as strings under DAILY, BP, BG or TEMP. A lookup whose cursor is null
	 * leaves that key's earlier value in place.
	 */
	public static Map<Integer, String> itemscount = new HashMap<Integer, String>();

	private static final String TAG = "Record_ItemFactory";
	
	private Record_ItemFactory(){
		
	}
	
	private static Record_ItemFactory record_ItemFactory;
	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static Record_ItemFactory getRecord_ItemFactory(){
		if(record_ItemFactory != null){
			return record_ItemFactory;
		}else{
			record_ItemFactory = new Record_ItemFactory();
			return record_ItemFactory;
		}
	}
	/**
	 * 从数据库防查找最近的单项纪录
	 * @param context
	 */
	public void getLastRecord_ItemFromDB(Context context,int UserId){
		MXRecord_DBHelper db = MXRecord_DBHelper.getInstance(context);
		// Must come before the lookups, because they read this shared array for the UserId filter.
		values = new String[]{String.valueOf(UserId)};
		record_BG = getLastRecord_BG(db, UserId);
		record_BP = getLastRecord_BP(db, UserId);
		record_Daily = getLastRecord_Daily(db, UserId,context);
		// The temperature lookup goes through TempService rather than db. db is closed only after
		// all four lookups return.
		record_Temp = getLastRecord_Temp(context, UserId);
		db.close();
	}
	
	/**
	 * 查询血压单项
	 * @param db
	 * @param UserId
	 * @return
	 */
	public static MX_Record_BP getLastRecord_BP(MXRecord_DBHelper db,int UserId){
		MX_Record_BP record_BP = null;
		// Orders by the column at index 4 of the BP column-name list; both false flags go straight
		// to findToTableWhere.
		String[] orders = {MXRecord_SetData.MX_RECORD_BP_COLUMNNAMES[4]};
		Cursor cursor = db.findToTableWhere("MX_Record_BP", conditions, values, orders, false, false);
		if(cursor != null){
			// Stores the full cursor size, so an empty result is recorded as 0 and record_BP stays
			// null.
			itemscount.put(BP, String.valueOf(cursor.getCount()));
			if(cursor.moveToFirst()){
				record_BP = MXRecord_DB_Util.getMX_Record_BPFromCursor(cursor);
			}
			cursor.close();
		}
		return record_BP;
	}
	
	/**
	 * 查询血糖单项
	 * @param db
	 * @param UserId
	 * @return
	 */
	public static MX_Record_BG getLastRecord_BG(MXRecord_DBHelper db,int UserId){
		MX_Record_BG record_BG = null;
		String[] orders = {MXRecord_SetData.MX_RECORD_BG_COLUMNNAMES[3]};
		Cursor cursor = db.findToTableWhere("MX_Record_BG", conditions, values, orders, false, false);
		if(cursor != null){
			itemscount.put(BG, String.valueOf(cursor.getCount()));
			if(cursor.moveToFirst()){
				record_BG = MXRecord_DB_Util.getMX_Record_BGFromCursor(cursor);
			}
			cursor.close();
		}
		return record_BG;
	}
	
	/**
	 * 查询每日记项
	 * @param db
	 * @param UserId
	 * @return
	 */
	public static MX_Record_Daily getLastRecord_Daily(MXRecord_DBHelper db,int UserId,Context context){
		MX_Record_Daily record_Daily = null;
		String[] orders = {MXRecord_SetData.MX_RECORD_DAILY_COLUMNNAMES[3]};
		Cursor cursor = db.findToTableWhere("MX_Record_Daily", conditions, values, orders, false, false);
		if(cursor != null ){
			itemscount.put(DAILY, String.valueOf(cursor.getCount()));
			if(cursor.moveToFirst()){
				record_Daily = MXRecord_DB_Util.getMX_Record_DailyFromCursor(cursor,context);
			}
			cursor.close();
		}
		return record_Daily;	
	}
	
	/**
	 * 查询体温单项
	 * @param context
	 * @param UserId
	 * @return
	 */
	public static MX_Record_Temp getLastRecord_Temp(Context context,int UserId){
		MX_Record_Temp record_Temp = null;
		TempService db = TempService.getInstance(context);
		String[] orders = {TempService.ADD_COLUMN_NAMES[3]};
		// Paged query called with 1 and 10, so the TEMP count is this paged cursor's size.
		Cursor cursor = db.findByPageNotLike(conditions, values, orders , false, 1, 10) ;
		if(cursor != null ){
			itemscount.put(TEMP, String.valueOf(cursor.getCount()));
			if(cursor.moveToFirst()){
				record_Temp = MXRecord_DB_Util.getMX_Record_TempFromCursor(cursor);
			}
			cursor.close();
		}
		Log.v(TAG, "_record_Temp:"+record_Temp);
		return record_Temp;
	}
	
}
