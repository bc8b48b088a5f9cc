/*
 * Stores photo entries in MX_Record_Photo, each row holding a model id, a record id and a name.
 * One shared instance, created by getInstance, opens the writable record database and creates the
 * table. It then turns entities into strings ordered like ADD_COLUMN_NAMES for inserts and
 * updates. Update and delete act only after a lookup by _id finds the row. The query methods
 * return DBHelper Cursors or read a single count(*) from them.
 */
package com.garberia.medixpubhd.record.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garberia.medixpubhd.record.entity.MX_Record_Photo;
import com.garberia.medixpubhd.util.dao.DBHelper;
import com.garberia.medixpubhd.util.dao.DBSetData;

public class PhotoService {
	public static final String TABLE ="MX_Record_Photo";
	public static final String[] ADD_COLUMN_NAMES={"ModelId","RecordId","Name"};
	public static final String[] SELECT_COLUMN_NAMES={"ModelId","RecordId"};
	public static final String[] ADD_COLUMN_TYPES = {"int","int","NVARCHAR(255)"};
	public static final String[] ALLCOLUMNNAMES = DBSetData.getTableAllColumnNames(ADD_COLUMN_NAMES);
	private static PhotoService service=null;
	private Context context=null;
	private DBHelper dbHelper;
	private SQLiteDatabase db;
	private PhotoService(Context context){
		this.context=context;
		String dbName=DBSetData.DATATBASE_MX_RECORD;
		this.dbHelper =DBHelper.getInstance(context,dbName);
		db = dbHelper.getWritableDatabase();
		DBHelper.createTable(db, TABLE, ADD_COLUMN_NAMES, ADD_COLUMN_TYPES);
	}
	/**
	 * Creates the service on the first call; every later call returns that instance and does not
	 * use its context.
	 */
	public static PhotoService getInstance(Context context){
		if(service == null){
			service = new PhotoService(context);
		}
			return service;
	}
	
	/**
	 * Returns what getMax_id reports right after the insert, and callers take it as the new row's
	 * id.
	 */
	public int save(MX_Record_Photo entity){
		String[] values=getStringArray(entity);
        DBHelper.addDataToDB(db, TABLE, ADD_COLUMN_NAMES, values);
        int last_id=DBHelper.getMax_id(db, TABLE);
        return last_id;
	}

	/**
	 * For example, model id 5, record id 7 and name "p.jpg" become {"5","7","p.jpg"}, in the
	 * column order of ADD_COLUMN_NAMES.
	 */
	private String[] getStringArray(MX_Record_Photo entity)
	{
		String[] values={
				String.valueOf(entity.getModelId()),String.valueOf(entity.getRecordId()),entity.getName()
		};
		return values;
	}
	/**
	 * The row is removed only if findById yields data for the id.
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
	 * Rewrites all three columns, but only for an id that findById finds.
	 */
	public void update(MX_Record_Photo entity,int _id){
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
	 * @param conditions 
	 * @param values
	 * @param page 第几页
	 * @param rows 每页多少行
	 * @return
	 */
	public Cursor  findByPageNotLike(String[] conditions,String[] values,String[] orders,boolean isAsc,int page,int rows){
		Cursor cursor;
		cursor=DBHelper.findToTableWhereAndPage(db, TABLE, conditions, values,null, false, true, rows, page);
		return cursor;
	}
	/**
	 * Same call as findByPageNotLike except that the sixth argument is true instead of false.
	 */
	public Cursor  findByPageIsLike(String[] conditions,String[] values,String[] orders,boolean isAsc,int page,int rows){
		Cursor cursor;
		cursor=DBHelper.findToTableWhereAndPage(db, TABLE, conditions, values,null, true, true, rows, page);
		return cursor;
	}
	
	/**
	 * Adds a time filter, built by DBHelper from timeChoose, startTime and endTime, to the field
	 * conditions. Paging passes rows per page before the page number.
	 */
	public Cursor  findByPageNotLikeByTime(int timeChoose,String startTime,String endTime,String[] conditions,String[] values,String[] orders,boolean isAsc,int page,int rows){
		Cursor cursor=DBHelper.findToTableWhereAndPageByTime(db,timeChoose,startTime,endTime,TABLE, conditions, values, null, false, true, rows, page);
		return cursor;
	}
	/**
	 * Uses the same time arguments and field conditions as findByPageNotLikeByTime. A null or
	 * empty cursor gives 0.
	 */
	public int findCountNotLikeByTime(int timeChoose,String startTime,String endTime,String[] conditions,String[] values){
		int count=0;
		Cursor cursor;
		cursor=DBHelper.findCountToTableWhereByTime(db,timeChoose,startTime,endTime,TABLE, conditions, values,null,false,true);
		if(cursor != null && cursor.moveToFirst())
		{
			count = cursor.getInt(cursor.getColumnIndexOrThrow("count(*)"));
		}
		return count;
	}
	public int findCountNotLike(String[] conditions,String[] values){
		int count=0;
		Cursor cursor;
		cursor=DBHelper.findCountToTableWhere(db, TABLE, conditions, values, null, false, true);
		if(cursor != null && cursor.moveToFirst())
		{
			count = cursor.getInt(cursor.getColumnIndexOrThrow("count(*)"));
		}
		return count;
	}
	public int findCountIsLike(String[] conditions,String[] values){
		int count=0;
		Cursor cursor;
		cursor=DBHelper.findCountToTableWhere(db, TABLE, conditions, values, null, true, true);
		if(cursor != null && cursor.moveToFirst())
		{
			count = cursor.getInt(cursor.getColumnIndexOrThrow("count(*)"));
		}
		return count;
	}
	
}
