/*
 * Instrumentation tests that read the MX_Record_BP, MX_Record_User and MX_Record_Item tables
 * through the shared MXRecord_DBHelper instance, ordered by UpdatedDate, and pass each row through
 * the matching MXRecord_DB_Util converter. Only the BP test logs the converted records; the others
 * just walk every row. The last test logs the BP table's column names. No assertions are made, so
 * a test fails only if a call throws.
 */
package com.garberia.medixpubhd.record.test;

import android.database.Cursor;
import android.test.AndroidTestCase;
import android.util.Log;

import com.garberia.medixpubhd.record.dao.MXRecord_DBHelper;
import com.garberia.medixpubhd.record.dao.MXRecord_DB_Util;
import com.garberia.medixpubhd.record.entity.MX_Record_BP;

public class TestGetDataFromDB extends AndroidTestCase {
	private MXRecord_DBHelper dbHelper;

	public void testGetMX_BP_FromDB() throws Exception {
		Cursor cursor = null;
		 dbHelper = MXRecord_DBHelper.getInstance(getContext());
		 cursor = dbHelper.findToTableAndOrderBy("MX_Record_BP",	new String[] { "UpdatedDate" }, false);
		while (cursor.moveToNext()) {
			MX_Record_BP _record_BP = MXRecord_DB_Util.getMX_Record_BPFromCursor(cursor);
			Log.v("test", "_record_BP:"+_record_BP);
		}
		cursor.close();
	}
	
	public void testGetMX_Record_UserFromDB() throws Exception {
		Cursor cursor = null;
		dbHelper = MXRecord_DBHelper.getInstance(getContext());
		cursor = dbHelper.findToTableAndOrderBy("MX_Record_User",	new String[] { "UpdatedDate" }, false);
		while (cursor.moveToNext()) {
			MXRecord_DB_Util.getMX_Record_UserFromCursor(cursor);
		}
		cursor.close();
	}
	
	
	public void testGetMX_Record_ItemFromDB() throws Exception {
		Cursor cursor = null;
		dbHelper = MXRecord_DBHelper.getInstance(getContext());
		cursor = dbHelper.findToTableAndOrderBy("MX_Record_Item",	new String[] { "UpdatedDate" }, false);
		while (cursor.moveToNext()) {
			 MXRecord_DB_Util.getMX_Record_ItemFromCursor(cursor);
		}
		cursor.close();
	}
	
	public void testGetTableColumnName() throws Exception
	{
		Cursor cursor = null;
		dbHelper = MXRecord_DBHelper.getInstance(getContext());
		cursor = dbHelper.findToTableAndOrderBy("MX_Record_BP",
				new String[] { "UpdatedDate" }, false);
		// Only this test guards against a null cursor; the others call moveToNext directly.
		if(cursor!=null)
		{
			String _columnNames=MXRecord_DBHelper.getDB_columnNamesToLoghasDoubleQuote(cursor);
			Log.v("test","_columnNames:"+_columnNames);
			cursor.close();
		}
		
		
	}
}
