/*
 * Turns the row a Cursor currently points at into one of the record entity objects, with one
 * static reader per entity. None of the readers moves the cursor, so callers must position it on a
 * row first. Each reader takes its column names from a shared array by position, from
 * MXRecord_SetData or, for temperature, from TempService, so the order of those arrays decides
 * which value reaches which setter. The daily reader also asks PhotoService and AudioService how
 * many photos and recordings belong to the row, which needs a Context and costs two extra queries
 * per row.
 */
package com.garberia.medixpubhd.record.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.garberia.medixpubhd.record.entity.MX_Record_BG;
import com.garberia.medixpubhd.record.entity.MX_Record_BP;
import com.garberia.medixpubhd.record.entity.MX_Record_Daily;
import com.garberia.medixpubhd.record.entity.MX_Record_Item;
import com.garberia.medixpubhd.record.entity.MX_Record_Temp;
import com.garberia.medixpubhd.record.entity.MX_Record_User;
import com.garberia.medixpubhd.record.entity.MX_Record_User_History;
import com.garberia.medixpubhd.record.service.AudioService;
import com.garberia.medixpubhd.record.service.PhotoService;
import com.garberia.medixpubhd.record.service.TempService;
import com.garberia.medixpubhd.util.myview.date_wheelview.Date_WheelView;

import java.text.ParseException;

public class MXRecord_DB_Util
{
	
	private static final String TAG="MXRecord_DB_Util";
	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException for any name the cursor lacks, so the
	 * query behind the cursor must include all eight names of MX_RECORD_BP_COLUMNNAMES.
	 */
	public static MX_Record_BP getMX_Record_BPFromCursor(Cursor cursor) {
		MX_Record_BP _record_BP = new MX_Record_BP();
		String[] columns = MXRecord_SetData.MX_RECORD_BP_COLUMNNAMES;
		_record_BP.set_id(cursor.getInt(cursor.getColumnIndexOrThrow(columns[0])));
		_record_BP.setSBP(cursor.getInt(cursor.getColumnIndexOrThrow(columns[1])));
		_record_BP.setDBP(cursor.getInt(cursor.getColumnIndexOrThrow(columns[2])));
		_record_BP.setHeartRate(cursor.getInt(cursor.getColumnIndexOrThrow(columns[3])));
		_record_BP.setRecordDate(cursor.getString(cursor.getColumnIndexOrThrow(columns[4])));
		_record_BP.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow(columns[5])));
		_record_BP.setUpdatedDate(cursor.getString(cursor.getColumnIndexOrThrow(columns[6])));
		_record_BP.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow(columns[7])));
		return _record_BP;
	}
	
	/**
	 * Reads the six user columns by array position; ItemOrder is copied as the stored string
	 * without being split into numbers.
	 */
	public static MX_Record_User getMX_Record_UserFromCursor(Cursor cursor) {
		MX_Record_User _record_User = new MX_Record_User();
		String[] columns = MXRecord_SetData.MX_RECORD_USER_COLUMNNAMES;
		_record_User.set_id(cursor.getInt(cursor.getColumnIndexOrThrow(columns[0])));
		_record_User.setName(cursor.getString(cursor.getColumnIndexOrThrow(columns[1])));
		_record_User.setItemOrder(cursor.getString(cursor.getColumnIndexOrThrow(columns[2])));
		_record_User.setMemberId(cursor.getString(cursor.getColumnIndexOrThrow(columns[3])));
		_record_User.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow(columns[4])));
		_record_User.setUpdatedDate(cursor.getString(cursor.getColumnIndexOrThrow(columns[5])));
		return _record_User;
	}
	
	/**
	 * Maps the six item columns in array order; every value except _id is read as a string.
	 */
	public static MX_Record_Item getMX_Record_ItemFromCursor(Cursor cursor) {
		MX_Record_Item _record_Item = new MX_Record_Item();
		String[] columns = MXRecord_SetData.MX_RECORD_ITEM_COLUMNNAMES;
		_record_Item.set_id(cursor.getInt(cursor.getColumnIndexOrThrow(columns[0])));
		_record_Item.setName(cursor.getString(cursor.getColumnIndexOrThrow(columns[1])));
		_record_Item.setIcon(cursor.getString(cursor.getColumnIndexOrThrow(columns[2])));
		_record_Item.setSource(cursor.getString(cursor.getColumnIndexOrThrow(columns[3])));
		_record_Item.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow(columns[4])));
		_record_Item.setUpdatedDate(cursor.getString(cursor.getColumnIndexOrThrow(columns[5])));
		return _record_Item;
	}
	
	/**
	 * BG is read as a double and Duration as an int, so index 1 must stay BG and index 2 must stay
	 * Duration in MX_RECORD_BG_COLUMNNAMES.
	 */
	public static MX_Record_BG getMX_Record_BGFromCursor(Cursor cursor) {
		String[]columns= MXRecord_SetData.MX_RECORD_BG_COLUMNNAMES;
		MX_Record_BG _record_BG = new MX_Record_BG();
		_record_BG.set_id(cursor.getInt(cursor.getColumnIndexOrThrow(columns[0])));
		_record_BG.setBG(cursor.getDouble(cursor.getColumnIndexOrThrow(columns[1])));
		_record_BG.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(columns[2])));
		_record_BG.setRecordDate(cursor.getString(cursor.getColumnIndexOrThrow(columns[3])));
		_record_BG.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow(columns[4])));
		_record_BG.setUpdatedDate(cursor.getString(cursor.getColumnIndexOrThrow(columns[5])));
		_record_BG.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow(columns[6])));
		return _record_BG;
	}
	
	/**
	 * The Context is not used for reading the row itself; it is passed on to the photo and audio
	 * counting helpers.
	 */
	public static MX_Record_Daily getMX_Record_DailyFromCursor(Cursor cursor, Context context) {
		String[]columns= MXRecord_SetData.MX_RECORD_DAILY_COLUMNNAMES;
		MX_Record_Daily _record_Daily = new MX_Record_Daily();
		_record_Daily.set_id(cursor.getInt(cursor.getColumnIndexOrThrow(columns[0])));
		// If the RecordDate column is missing or formarTime throws ParseException, the stack trace
		// is printed and the record date stays unset. The rest of the row is still read, so one
		// bad date does not lose the record.
		try {
			String recordDate = cursor.getString(cursor.getColumnIndexOrThrow(columns[1]));
			_record_Daily.setRecordDate(Date_WheelView.formarTime(recordDate));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		_record_Daily.setContent(cursor.getString(cursor.getColumnIndexOrThrow(columns[2])));
		_record_Daily.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow(columns[3])));
		_record_Daily.setUpdatedDate(cursor.getString(cursor.getColumnIndexOrThrow(columns[4])));
		_record_Daily.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow(columns[5])));
		_record_Daily.setScore(cursor.getInt(cursor.getColumnIndexOrThrow(columns[6])));
		_record_Daily.setStyle(cursor.getInt(cursor.getColumnIndexOrThrow(columns[7])));
		// These calls must come after _id and Style are set, because both counts are looked up by
		// that style and id pair; moving them earlier would run the queries with unset values.
		_record_Daily.setPhotoSize(getItemPhotoSize(_record_Daily, context));
		_record_Daily.setAudioSize(getItemAudioSize(_record_Daily, context));
		return _record_Daily;
	}
	
	/**
	 * One reader serves all four user history tables, because they share
	 * MX_RECORD_USER_HISTORY_COLUMNNAMES.
	 */
	public static MX_Record_User_History getMX_Record_User_HistoryFromCursor(Cursor cursor) {
		String[]columns= MXRecord_SetData.MX_RECORD_USER_HISTORY_COLUMNNAMES;
		MX_Record_User_History _record_History = new MX_Record_User_History();
		_record_History.set_id(cursor.getInt(cursor.getColumnIndexOrThrow(columns[0])));
		String RecordDate = cursor.getString(cursor.getColumnIndexOrThrow(columns[1]));
		try {
			Date_WheelView.formarTime(RecordDate);
			Log.i(TAG, ":_record_Daily"+_record_History);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The raw column string is stored whether or not the formarTime call above threw, so
		// history records keep the date text exactly as it is in the database.
		_record_History.setRecordDate(RecordDate);
		_record_History.setContent(cursor.getString(cursor.getColumnIndexOrThrow(columns[2])));
		_record_History.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow(columns[3])));
		_record_History.setUpdatedDate(cursor.getString(cursor.getColumnIndexOrThrow(columns[4])));
		_record_History.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow(columns[5])));
		return _record_History;
	}
	
	/**
	 * TempService.ALLCOLUMNNAMES has its own order: index 1 and 2 are the created and updated
	 * dates, index 4 is the body area, and RecordDate comes last at index 6.
	 */
	public static MX_Record_Temp getMX_Record_TempFromCursor(Cursor cursor) {
		String[]columns= TempService.ALLCOLUMNNAMES;
		MX_Record_Temp _record_Temp = new MX_Record_Temp();
		_record_Temp.set_id(cursor.getInt(cursor.getColumnIndexOrThrow(columns[0])));
		_record_Temp.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow(columns[1])));
		_record_Temp.setUpdatedDate(cursor.getString(cursor.getColumnIndexOrThrow(columns[2])));
		_record_Temp.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow(columns[3])));
		_record_Temp.setBodyArea(cursor.getInt(cursor.getColumnIndexOrThrow(columns[4])));
		_record_Temp.setTemp(cursor.getDouble(cursor.getColumnIndexOrThrow(columns[5])));
		_record_Temp.setRecordDate(cursor.getString(cursor.getColumnIndexOrThrow(columns[6])));
		return _record_Temp;
	}
	
	/**
	 * @param mX_Record_Daily 根据该类查找其图片张数
	 */
	public static int getItemPhotoSize(MX_Record_Daily mX_Record_Daily,Context context){
		// The count comes from findCountNotLike with style and id as the two arguments in that
		// order, paired with PhotoService.SELECT_COLUMN_NAMES; for example, a daily row with Style
		// 3 and _id 12 passes {"3","12"}.
		PhotoService instance = PhotoService.getInstance(context);
		int recordStyle = mX_Record_Daily.getStyle();
		int recordItemId = mX_Record_Daily.get_id();
		int count = instance.findCountNotLike(PhotoService.SELECT_COLUMN_NAMES, new String[]{String.valueOf(recordStyle),String.valueOf(recordItemId)});
		return count;
	}
	
	/**
	 * @param mX_Record_Daily 根据该类查找其录音张数
	 */
	private static int  getItemAudioSize(MX_Record_Daily mX_Record_Daily,Context context) {
		// This is the same style and id query against AudioService. Because the method is private,
		// only the daily reader fills AudioSize, while getItemPhotoSize can also be called from
		// outside.
		AudioService instance = AudioService.getInstance(context);
		int recordStyle = mX_Record_Daily.getStyle();
		int recordItemId = mX_Record_Daily.get_id();
		int count = instance.findCountNotLike(AudioService.SELECT_COLUMN_NAMES, new String[]{String.valueOf(recordStyle),String.valueOf(recordItemId)});
		return count;
	}
}
