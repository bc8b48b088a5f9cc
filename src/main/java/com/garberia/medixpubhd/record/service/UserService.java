/*
 * Stores and queries user profile rows in the MX_Record_User_Info table through one shared
 * instance. The first getInstance call opens a writable database via DBHelper and creates the
 * table from ADD_COLUMN_NAMES and ADD_COLUMN_TYPES. Every later call returns that same object.
 * Writes turn an entity into a string array in column order. update and delete first look the row
 * up with findById and act only when DBHelper.isExistData reports data. Queries return raw
 * Cursors, and the count helpers unwrap a single count(*) value.
 */
package com.garberia.medixpubhd.record.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garberia.medixpubhd.record.entity.MX_Record_UserMsg;
import com.garberia.medixpubhd.util.dao.DBHelper;
import com.garberia.medixpubhd.util.dao.DBSetData;

public class UserService {

	public static final String TABLE="MX_Record_User_Info";
	/**
	 * Position i of ADD_COLUMN_NAMES pairs with position i of ADD_COLUMN_TYPES and of the array
	 * built by getStringArray, so all three must be reordered together.
	 */
	public static final String[] ADD_COLUMN_NAMES={
		"UserId","Mediname" ,"Weight" ,"Height"
		,"Address" ,"Email"  ,"Mobile_phone","Postalcode","Birthday" ,"Sex"};
		public static final String[] ADD_COLUMN_TYPES = { "int","NVARCHAR(255)","int","int",
		"NVARCHAR(255)","NVARCHAR(255)","int", "NVARCHAR(255)", "NVARCHAR(255)", "int"};
	public static final String[] ALLCOLUMNNAMES=DBSetData.getTableAllColumnNames(ADD_COLUMN_NAMES);
	
	private SQLiteDatabase db;
	private DBHelper dbHelper;
	private static UserService service=null;
	private UserService(Context context)
	{
		this.context=context;
		String db_name=DBSetData.DATATBASE_MX_RECORD;
		dbHelper=DBHelper.getInstance(context, db_name);
		db=dbHelper.getWritableDatabase();
		DBHelper.createTable(db, TABLE, ADD_COLUMN_NAMES, ADD_COLUMN_TYPES);
	}
	private Context context=null;
	/**
	 * The context from the first call is kept; later calls get the existing instance whatever
	 * context they pass.
	 */
	public static UserService getInstance(Context context)
	{
		if(service==null)
			service=new UserService(context);
		return service;
	}
	
	
	
	public int save(MX_Record_UserMsg entity) 
	{
		String[] values=getStringArray(entity);
		DBHelper.addDataToDB(db, TABLE, ADD_COLUMN_NAMES, values);
		// The returned id is whatever DBHelper.getMax_id reports for the table right after the
		// insert, not a value taken from the insert itself.
		int last_id=DBHelper.getMax_id(db, TABLE);
		return last_id;
	}
	private String[] getStringArray(MX_Record_UserMsg entity)
	{
		String[] values={
				String.valueOf(entity.getUserId())
				,entity.getMediname()
				,entity.getWeight()   
				,entity.getHeight()   
				,entity.getAddress() 
				,entity.getEmail()
				,entity.getMobile_phone() 
				,entity.getPostalcode()
				,entity.getBirthday() 
				,String.valueOf(entity.getSex())
		};
		return values;
	}

	public void delete(int _id) 
	{
		Cursor cursor=findById(_id);
		if(DBHelper.isExistData(cursor))
		{
			DBHelper.deleteDataToDB(db, TABLE, _id);
		}
	}


	public void deleteAllData() 
	{
		DBHelper.deleteAllDataToDB(db, TABLE);
	}

	public void update(MX_Record_UserMsg entity,int _id) 
	{
		Cursor cursor=findById(_id);
		if(DBHelper.isExistData(cursor))
		{
			String[] values=getStringArray(entity);
			DBHelper.updateColumnnames(db, TABLE, ADD_COLUMN_NAMES,values,_id);
		}
		
	}

	
	public Cursor findById(int _id) 
	{
		Cursor cursor=DBHelper.findToTableWhere(db, TABLE, new String[]{"_id"}, new String[]{String.valueOf(_id)}, null, false,false);
		return cursor;
	}

	public Cursor findAllData() 
	{
		Cursor cursor=DBHelper.findAllData(db, TABLE);
		return cursor;
	}
	
	public Cursor findByPageNotLike(String[] condition,String[] values, String[] orders, boolean isAsc,int page,int rows)
	{
        // rows and page are passed in the opposite order to this method's parameters. The IsLike
        // variant differs only by passing true as the sixth argument.
        Cursor cursor = DBHelper.findToTableWhereAndPage(db,TABLE,condition,values,null,false,true,rows,page);
		return cursor;
	}
	public Cursor findByPageIsLike(String[] condition,String[] values, String[] orders, boolean isAsc,int page,int rows)
	{
        Cursor cursor = DBHelper.findToTableWhereAndPage(db,TABLE,condition,values,null,true,true,rows,page);
		return cursor;
	}
	
	public int findCountNotLike(String[] condition, String[] values) 
	{
		int count=0;
		Cursor cursor =  DBHelper.findCountToTableWhere(db, TABLE, condition, values, null, false,true);
		// A null or empty cursor leaves the count at 0.
		if (cursor != null && cursor.moveToFirst()) {
			count = cursor.getInt(cursor.getColumnIndexOrThrow("count(*)"));
		}
		return count;
	}
	
	public int findCountIsLike(String[] condition, String[] values) 
	{
		int count=0;
		Cursor cursor =  DBHelper.findCountToTableWhere(db, TABLE, condition, values, null, true,true);
		if (cursor != null && cursor.moveToFirst()) {
			count = cursor.getInt(cursor.getColumnIndexOrThrow("count(*)"));
		}
		return count;
	}
	
	
}
