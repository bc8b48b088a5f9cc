/*
 * Records body temperature readings per user in MX_Record_Temperature: user id, body area,
 * temperature and record date. Like the other record services, it holds one shared instance that
 * opens a writable database and creates the table on first use. It guards update and delete with a
 * lookup by _id and returns DBHelper Cursors for paging and counts. Two raw SQL queries go
 * further: one fetches a user's thirteen most recent readings, and the other averages a user's
 * temperature over a day, a week or a month ending on a given date.
 */
package com.garberia.medixpubhd.record.service;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garberia.medixpubhd.record.entity.MX_Record_Temp;
import com.garberia.medixpubhd.util.dao.DBHelper;
import com.garberia.medixpubhd.util.dao.DBSetData;

public class TempService {
	public static final String TABLE ="MX_Record_Temperature";
	public static final String[] ADD_COLUMN_NAMES={"UserId","BodyArea","Temp","RecordDate"};
	public static final String[] ADD_COLUMN_TYPES = {"int","NVARCHAR(255)","float","NVARCHAR(255)"};
	public static final String[] ALLCOLUMNNAMES = DBSetData.getTableAllColumnNames(ADD_COLUMN_NAMES);
	private static TempService service=null;
	private Context context=null;
	private DBHelper dbHelper;
	private SQLiteDatabase db;
	private TempService(Context context){
		this.context=context;
		String dbName=DBSetData.DATATBASE_MX_RECORD;
		this.dbHelper =DBHelper.getInstance(context,dbName);
		db = dbHelper.getWritableDatabase();
		DBHelper.createTable(db, TABLE, ADD_COLUMN_NAMES, ADD_COLUMN_TYPES);
	}
	/**
	 * The first call constructs the service; later calls reuse it and ignore their context.
	 */
	public static TempService getInstance(Context context){
		if(service == null){
			service = new TempService(context);
		}
		return service;
	}
	
	/**
	 * Returns what getMax_id reports after the insert, taken as the id of the new reading.
	 */
	public int save(MX_Record_Temp entity){
		String[] values=getStringArray(entity);
		DBHelper.addDataToDB(db, TABLE, ADD_COLUMN_NAMES, values);
		int last_id=DBHelper.getMax_id(db, TABLE);
		return last_id;
	}
	
	/**
	 * The float temperature is stored as text. For example, user 2, area "armpit", temperature
	 * 36.5 and record date string d give {"2","armpit","36.5",d}.
	 */
	private String[] getStringArray(MX_Record_Temp entity)
	{
		String[] values={
				String.valueOf(entity.getUserId()),String.valueOf(entity.getBodyArea()),String.valueOf(entity.getTemp()),entity.getRecordDate()
		};
		return values;
	}
	/**
	 * Deletes only when the lookup by _id returns data.
	 */
	public void delete(int _id){
		Cursor cursor=null;
		cursor = findById(_id);
		if(dbHelper.isExistData(cursor)){
			DBHelper.deleteDataToDB(db, TABLE, _id);
		}	
		
	}
	
	public void deleteAllData(){
		DBHelper.deleteAllDataToDB(db, TABLE);
	}
	
	/**
	 * Overwrites all four columns, and only for an existing id.
	 */
	public void update(MX_Record_Temp entity,int _id){
		Cursor cursor=null;
		cursor = findById(_id);
		if(dbHelper.isExistData(cursor)){
			String[] values=getStringArray(entity);
			DBHelper.updateColumnnames(db, TABLE, ADD_COLUMN_NAMES, values, _id);
		}
	}
	
	public  Cursor findById(int _id){
		Cursor cursor;
		cursor =DBHelper. findToTableWhere(db, TABLE, new String[] { "_id" }, new String[] { String
				.valueOf(_id)}, null, false, false);
		return cursor;
	}
	public Cursor findAllData(){
		Cursor cursor;
		cursor=DBHelper.findAllData(db, TABLE);
		
		return cursor;
	}
	/**
	 * @param condition 
	 * @param values
	 * @param page 第几页
	 * @param rows 每页多少行
	 * @return
	 */
	public Cursor  findByPageNotLike(String[] condition,String[] values,String[] orders,boolean isAsc,int page,int rows){
		// Unlike the other paged finders here, it forwards orders to DBHelper and passes false
		// rather than true as the seventh argument.
		Cursor cursor;
		cursor=DBHelper.findToTableWhereAndPage(db, TABLE, condition, values,orders, false, false, rows, page);
		return cursor;
	}
	
	public Cursor  findByPageIsLike(String[] condition,String[] values,String[] orders,boolean isAsc,int page,int rows){
		Cursor cursor;
		cursor=DBHelper.findToTableWhereAndPage(db, TABLE, condition, values,null, true, true, rows, page);
		return cursor;
	}
	public Cursor  findByPageNotLikeByTime(int timeChoose,String startTime,String endTime,String[] condition,String[] values,String[] orders,boolean isAsc,int page,int rows){
		Cursor cursor;
		// Forwards orders and isAsc to DBHelper together with the time filter, so the caller
		// chooses the sort.
		cursor=DBHelper.findToTableWhereAndPageByTime(db,timeChoose,startTime,endTime,TABLE, condition, values, orders, false,isAsc,rows,page);
		return cursor;
	}
	public int findCountNotLikeByTime(int timeChoose,String startTime,String endTime,String[] condition,String[] values){
		int count=0;
		Cursor cursor;
		cursor=DBHelper.findCountToTableWhereByTime(db,timeChoose,startTime,endTime,TABLE,condition,values,null,false,true);
		if(cursor != null && cursor.moveToFirst())
		{
			count = cursor.getInt(cursor.getColumnIndexOrThrow("count(*)"));
		}
		return count;
	}
	public int findCountNotLike(String[] condition,String[] values){
		int count=0;
		Cursor cursor;
		cursor=DBHelper.findCountToTableWhere(db, TABLE, condition, values, null, false, true);
		if(cursor != null && cursor.moveToFirst())
		{
			count = cursor.getInt(cursor.getColumnIndexOrThrow("count(*)"));
		}
		return count;
	}
	public int findCountIsLike(String[] condition,String[] values){
		int count=0;
		Cursor cursor;
		cursor=DBHelper.findCountToTableWhere(db, TABLE, condition, values, null, true, true);
		if(cursor != null && cursor.moveToFirst())
		{
			count = cursor.getInt(cursor.getColumnIndexOrThrow("count(*)"));
		}
		return count;
	}
	
	/**
	 * Returns at most 13 rows for the user, newest CreatedDate first, with equal dates ordered by
	 * ascending _id. Each row carries an extra newRecordDate column holding RecordDate formatted
	 * by strftime as year-month-day. Any exception is logged and the method then returns null.
	 */
	public Cursor findTop13TEMP(String table,int useId) {
        Cursor cursor = null;
        try {
            String s = "";
            s += " and UserId=" + useId;
            cursor = db.rawQuery("select *,strftime('%Y-%m-%d',RecordDate)AS newRecordDate from " + table + " where 1=1 " + s + " order by CreatedDate desc ,_id limit 0,13", null);
        } catch (Exception e) {
            Log.e("test", "findToTable_e.getMessage():" + e.getMessage());
        }
        return cursor;
        }
	 
	 /**
	     * 根据日期，UserId查询
	     *
	     * @param table
	     * @param time   日期
	     * @param tag    1: that day, 2: last 7 days, 3: last month
	     * @param useId
	     * @return
	     */
	    public Cursor findAvgTEMPByTime(String table, String time, int tag,int useId) {
	        Cursor cursor = null;
				 try {

	            // Because avg has no GROUP BY, the query yields one row. That row holds the mean
	            // Temp over all matching readings, plus _id and searchTime, which SQLite takes
	            // from one of the matching rows. searchTime is RecordDate reduced to
	            // year-month-day by strftime, and the date filters compare against it.
	            StringBuilder sql = new StringBuilder();
	            List<String> args = new ArrayList<String>();
	            sql.append("select _id,avg(Temp)as avgTemp ,strftime('%Y-%m-%d',RecordDate)AS searchTime from ");
	            sql.append(table);
	            sql.append(" where 1=1 ");
	            sql.append(" and UserId=" + useId);
	            // Each tag binds time to both placeholders. The lower bound is time shifted by
	            // SQLite date(): tag 1 shifts by zero days, so only that day matches. Tag 2 goes
	            // back six days, giving seven days that include time, and tag 3 goes back one
	            // month. Any other tag adds no date filter and averages all of the user's
	            // readings.
	            if(tag==1){
	            	sql.append(" and searchTime between  date(?,'-0 day') and ?");
	            	args.add(String.valueOf(time));
	            	args.add(String.valueOf(time));
	            }
	            if(tag==2){
	            	sql.append(" and searchTime between  date(?,'-6 day') and ?");
	            	args.add(String.valueOf(time));
	            	args.add(String.valueOf(time));
	            }
	            if(tag==3){
	            	sql.append(" and searchTime between  date(?,'-1 months') and ?");
	            	args.add(String.valueOf(time));
	            	args.add(String.valueOf(time));
	            }

	            // Arguments are bound in the order they were added, which matches the order of the
	            // ? marks. On an exception the method logs it and returns null.
	            cursor = db.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
	        } catch (Exception e) {
	            Log.e("test", "findToTable_e.getMessage():" + e.getMessage());
	        }
	        return cursor;
	    }
}
