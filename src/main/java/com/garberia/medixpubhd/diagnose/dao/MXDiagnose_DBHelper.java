package com.garberia.medixpubhd.diagnose.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garberia.medixpubhd.util.MyDateUtil;
import com.garberia.medixpubhd.util.dao.DBHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton helper over a prebuilt database file that is copied from the classpath. All query
 * methods use the static db field, which createDataBase opens.
 */
public class MXDiagnose_DBHelper extends SQLiteOpenHelper{
	/** 本类实例  */
	private static MXDiagnose_DBHelper dbHelper;
	/** SQLiteDatabase 数据库 类实例  */
	private static SQLiteDatabase db;
	/** 应用程序的 上下文 */
	private Context myContext;
	
	
	/**
	 * return instance of database helper
	 * @param context
	 * @return instance of DBHelper
	 */
	public static MXDiagnose_DBHelper getInstance(Context context) {
		// There is no locking around this check, so the first call should come from one thread.
		// The first context passed is the one that is kept.
		if (dbHelper == null) {
			dbHelper = new MXDiagnose_DBHelper(context);
		}
		return dbHelper;
	}

	/**
	 * 私有构造，并在此初始化数据库
	 * @param context
	 */
	private MXDiagnose_DBHelper(Context context) {
		// Version 1 with empty onCreate and onUpgrade. The schema comes only from the copied file,
		// and this constructor may do disk I/O.
		super(context, DB_NAME, null, 1);
		myContext = context;
		createDataBase(this, context);
	}
		
	// 数据库所在路径
	private static String DB_PATH = MXDiagnose_SetData.DB_PATH;  
	private static String DB_NAME = MXDiagnose_SetData.DATATBASE_NAME;
	
	
	
	
	
	/**
	 * 创建数据库
	 * 如果数据不存在，则生成默认的数据库
	 * @param dbhelper
	 * @param context
	 */
	private static void createDataBase(MXDiagnose_DBHelper dbhelper, Context context) {
		// After a copy, the check runs again so that db ends up opened read-write on the copied
		// file.
		boolean dbExist = checkDataBase();

		if (dbExist == false) {
			copydatabase(context);
			db = dbhelper.getReadableDatabase();
			if (db != null) {
				createDataBase(dbhelper, context);
			}
		}
	}

	/**
	 * 检查数据库是否存在，存在则打开
	 * @return 
	 * 		true 数据库已打开，false 数据库不存在
	 */
	private static boolean checkDataBase() {
		// If the directory is missing, it is created and the method returns false without trying
		// to open, so the first run always copies. mkdir creates only the last directory level.
		File dbf = new File(DB_PATH);
		if (!dbf.exists()) {
			dbf.mkdir();
		} else {
			try {
				db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
						SQLiteDatabase.OPEN_READWRITE);
			} catch (SQLiteException e) {
				// database does't exist yet.
			}
		}
		// The result reflects the static db field, so a database opened earlier also counts as
		// existing.
		return (db != null ? true : false);
	}

	/**
	 * 复制数据库文件到目标路径
	 * @param context
	 */
	private static void copydatabase(Context context) {

		InputStream myInput;
		String outFileName;
		OutputStream myOutput;
		try {
			// Open your local db as the input stream
			myInput = context.getClassLoader().getResourceAsStream(DB_NAME);
			// Path to the just created empty db
			outFileName = DB_PATH + DB_NAME;

			// Open the empty db as the output stream
			myOutput = new FileOutputStream(outFileName);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[2048];
			int length;
			// Copies in 2048-byte chunks until read returns -1.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();
		} catch (IOException e) {
			Log.e("test", e.getMessage());
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	

	

	
	
	/**
	 * 查询 一个表单的 全部数据 
	 * 并且 按order 进行排序
	 * @param table 表名
	 * @param order 排序条件 ，为 null 则不排序条件（数据库默认排序）
	 * @param isAsc 是否升序 ，true 升序  false 降序
	 * @return
	 */
	public  Cursor findToTableAndOrderBy(String table, String order,boolean isAsc) {
		// Returns null on any exception, so callers must check for null. table and order go into
		// the SQL text, not as bound arguments, so they must be valid identifiers.
		Cursor result = null;
		try {
				StringBuilder _sql = new StringBuilder();
				_sql.append("select * from ");
				_sql.append(table);
				if(order != null){
					_sql.append(" order by "+order);
					if(!isAsc){
						_sql.append(" desc "); // asc 升序 （默认）
					}
				}
				Log.v("test", "_sql.toString():"+_sql.toString());
				result = db.rawQuery(_sql.toString(), null);
		} catch (Exception e) {
			Log.e("test", "findToTable_e.getMessage():"+e.getMessage());
		} 
		
		return result;
	}
	
	/**
	 * findByConditionGroupByBodyArea
	 * 查询 BodyArea
	 */
	public Cursor findByConditionGroupByBodyArea(boolean isFront) {
		
			 // group by and order by use the ba_id alias defined in the select list.
			 StringBuffer sql = new StringBuffer();
			 sql.append("select "); 
			 sql.append("ba.Nearby,ba.HexColor,ba._id as ba_id,ba.Name as ba_Name,ba.IsFront,ba.IsBack "); 
			 sql.append("from  MX_Diagnose_BodyArea ba  ");  
			 sql.append("where 1=1   "); 
			 sql.append("group by ba_id ");  
			 sql.append("order by ba_id asc");  
			 Log.v("test", "findByConditionGroupByBodyArea_sql.toString():"+sql.toString());
			 
	        Cursor cur = db.rawQuery(sql.toString(), null);
	        return cur;
	}
	
	
	/**
	 * 二级列表 查询
	 */
	public Cursor findByConditionGroupByChiefComplaint(boolean isMale,String ba_ids) {

		 // ba_ids is a comma-separated list of numeric ids inserted into the SQL text. It is used
		 // both in the IN clause and by getSeq.
		 StringBuffer sql = new StringBuffer();
		 sql.append("select "); 
		 sql.append("ba._id as ba_id,ba.Name as ba_Name, "); 
		 sql.append("bc.BodyAreaId,bc.ChiefComplaintId,bc.IsMale,bc.IsFemale,bc.IsCommon,  "); 
		 sql.append("cc._id as cc_id,cc.Name  as cc_Name,Description,Pathogeny,Examination,Differentiation,Treatment  "); 
		 sql.append("from  MX_Diagnose_BodyArea ba  ");  
		 sql.append("join  MX_Diagnose_BodyArea_ChiefComplaint bc  "); 
		 sql.append("join  MX_Diagnose_ChiefComplaint cc  ");  
		 sql.append("on 1=1  "); 
		 sql.append("and ba_id=bc.BodyAreaId ");  
		 sql.append("and bc.ChiefComplaintId=cc_id  ");  
		 sql.append("where 1=1   ");  
	        sql.append("and bc.BodyAreaId in ("+ba_ids+")");
	        if(isMale){
	        	sql.append("and bc.IsMale=1 ");
	        }else{
	        	sql.append("and bc.IsFemale=1 ");
	        }
	        // Rows follow the order of ba_ids, then ViewNum descending within each body area.
	        sql.append("order by "+getSeq("bc.BodyAreaId",ba_ids)+",ViewNum desc");
	        Log.e("test", sql.toString());
	            Cursor cur = db.rawQuery(sql.toString(), null);
	            return cur;
	    
	}
	
	
	
	/**
	 * 批量生成带 “”的 列名
	 * <br>数据库字段分割称变量名
	 * @param cursor 游标（主要用于游标的内容变成 字段分割称变量名）
	 * @return
	 */
	public static String getDB_columnNamesToLoghasDoubleQuote(Cursor cursor){
		// The cursor is moved to its first row as a side effect. With no rows the result is empty;
		// otherwise it ends with a trailing comma.
		String[] columnNames = cursor.getColumnNames();
		StringBuffer stringBuffer=new StringBuffer();
		if(cursor.moveToFirst()){
			for (String string : columnNames) {
				stringBuffer.append("\"");
				stringBuffer.append(string);
				stringBuffer.append("\"");
				stringBuffer.append(",");
			}
		}
		return stringBuffer.toString();
	}
	
	/**
	 * 批量生成带表名的 列名
	 * <br>数据库字段分割称变量名
	 * @param cursor	游标（主要用于游标的内容变成 字段分割称变量名）
	 * @return	返回拼接完成的Sql语句
	 */
	public static String getDB_columnNamesToLogDoSQL(String bName,Cursor cursor){
		String[] columnNames = cursor.getColumnNames();
		StringBuffer stringBuffer=new StringBuffer();
		if(cursor.moveToFirst()){
			for (String string : columnNames) {
				stringBuffer.append(bName);
				stringBuffer.append(string);
				stringBuffer.append(",");
			}
		}
		return stringBuffer.toString();
	}
	
	
	
	/**
	 * 批量生成 列名
	 * <br>数据库字段分割称变量名
	 * @param cursor 游标（主要用于游标的内容变成 字段分割称变量名）
	 * @return
	 */
	public static String getDB_columnNamesToLog(Cursor cursor){
		String[] columnNames = cursor.getColumnNames();
		StringBuffer stringBuffer=new StringBuffer();
		if(cursor.moveToFirst()){
			for (String string : columnNames) {
				// Produces one "private name ;" entry per column, for example "private _id
				// ;private Name ;".
				stringBuffer.append("private ");
				stringBuffer.append(string);
				stringBuffer.append(" ;");
			}
		}
		return stringBuffer.toString();
	}

    
    
    
    
    
    
    /** 参与排序的字段 */
    public static String getSeq(String col, String ids){
        // Builds a CASE that ranks each id by its position. For col "x" and ids "5,2,9" it gives "
        // case x  when 5 then 1 when 2 then 2 when 9 then 3 else 9 end ". A single id returns col
        // unchanged.
        String[] temp = ids.split(",");
        
        if(temp.length > 1){
            StringBuilder seq = new StringBuilder();
            seq.append(" case "+col+" ");
            for (int i=0;i<temp.length;i++) {
            	if(i<temp.length-1){
                seq.append(" when "+temp[i]+" then "+(i+1));
            	}else{
            		// 最后一位
            		seq.append(" when "+temp[i]+" then "+(i+1));
                    seq.append(" else "+temp[i]+" end ");
            	}
            }
            col = seq.toString();
        }
         return col;
           
    }

    
   
	
	
	
    /**
     * 添加一个数据到指定表单中
     * @param table
     * @param keys
     * @param values
     */
	public  void addDataToDB(String table,String[] keys,String[] values) {
		// Both CreatedDate and UpdatedDate get this same string. keys and values are paired by
		// index and must have equal length.
		String _dateStr = MyDateUtil.getDateFormatToString(null);
		Log.v("test", "_dateStr:"+_dateStr);
		for (int i = 0; i < keys.length; i++) {
			
		}
		
		// 格式为  insert into 表名 ([列名] ., [列名] .) values(值 .. 值 .);
		StringBuffer sql = new StringBuffer();
		sql.append("insert into "); 
		sql.append(table+" "); 
		sql.append("("); 
		sql.append("CreatedDate,UpdatedDate,"); 
		for (int i = 0; i < keys.length; i++) {
			sql.append(keys[i]);
			if(i+1<keys.length){
				sql.append(",");
			}
		}
		sql.append(") "); 
		sql.append("values("); 
		sql.append("?1,?2,"); 
		// ?1 and ?2 carry the dates, so values start at ?3. Two values give "?1,?2,?3,?4".
		for (int i = 3; i < values.length+3; i++) {
			sql.append("?"+i);
			if(i<values.length+2){
				sql.append(",");
			}
		}
		sql.append(") ");
		Log.v("test", "_sql.toString():"+sql.toString());
		
		List<String> list = new ArrayList<String>();
		list.add(_dateStr);
		list.add(_dateStr);
		for (String val : values) {
			list.add(val);
		}
		
		String[] args = new String[list.size()];
		
		db.execSQL(sql.toString(), list.toArray(args));
		
	}
	
	
	/**
	 * 通过ID 执行更新  数据库某条数据记录
	 * @param table 表
	 * @param _id  该条数据  该条数据唯一识别ID
	 */
	public  void update(String table,int _id) {
		
		// Only UpdatedDate changes; _id is written into the SQL as an int literal.
		String _dateStr = MyDateUtil.getDateFormatToString(null);
		// 格式为   update 表名  set   数据库字段 =？ 
		StringBuffer sql = new StringBuffer();
		sql.append("update "); 
		sql.append(table); 
		sql.append(" set "); 
		sql.append(" UpdatedDate=?1 "); 
		sql.append(" where _id="+_id); 
		
		db.execSQL(sql.toString(), new String[]{_dateStr});
	}
	
	
	/**
	 * 根据 相关字段  相关条件  查询指定表
	 * @param table 表名
	 * @param condition 要条件的字段
	 * @param id  字段的值
	 * @param order  排序项
	 * @param isLike 是否为模糊查询  true 是  false 否
	 * @param isAsc 是否升序 ，true 升序  false 降序
	 */
	public Cursor findToTableWhere(String table,String[] condition,String[] id,String order ,boolean isLike,boolean isAsc) {
		// condition[i] pairs with id[i]. The loop runs id.length times, so condition must be at
		// least as long as id. In like mode each value is wrapped as %value%.
		Cursor result = null;
		try {
				StringBuilder _sql = new StringBuilder();
				List<String> args = new ArrayList<String>();
				_sql.append("select * from ");
				_sql.append(table);
				
			    _sql.append(" where 1=1 "); 
			    
			    if(!isLike){ //  不是模糊查询
			    	for (int i = 0; i < id.length; i++) {
			    		_sql.append(" and ");
			    		_sql.append(condition[i]+"=?");
			    		args.add(String.valueOf(id[i]));
			    	}
				}else{  // 模糊查询 
					for (int i = 0; i < id.length; i++) {
			    		_sql.append(" and ");
			    		_sql.append(condition[i]+" like ?");
			    		args.add("%"+id[i]+"%");
			    	}
				}
			    
				_sql.append(" order by "+order);
				if(!isAsc){
					_sql.append(" desc "); // asc 升序 （默认）
				}
				result = db.rawQuery(_sql.toString(), args.toArray(new String[args.size()]));
		} catch (Exception e) {
			Log.e("test", "findToTable_e.getMessage():"+e.getMessage());
		} 
		
		return result;
		
	}
	
	/**
	 * 删除数据库表中的一条记录
	 * @param table 表名
	 * @param isDeleteAll 是全部删除 true 是  false 否
	 * @param id  该条数据唯一识别的id 表主键
	 */
	public void deleteDataToDB(String table,boolean isDeleteAll,int id) {
		
		
		// 格式为  delete from 表名 where 条件( _id =?)  （添加 and 条件 ）
		StringBuffer sql = new StringBuffer();
		sql.append("delete from "); 
		sql.append(table); 
		sql.append(" where 1=1 "); 
		
		if(!isDeleteAll){ // 不是全删除
			sql.append(" and _id=?1");
			// id is bound to ?1. When isDeleteAll is true, id is ignored and every row is deleted.
			db.execSQL(sql.toString(), new Integer[]{id});
		}else{  // 全删除
			db.execSQL(sql.toString());
		}
		
	}
	
	
	
	
	/**
	 * 判断 某一表中某段数据是否存在
	 * 如 存在 返回true  不存在 返回false
	 * @param result
	 * @return
	 */
	public static boolean isExistData(Cursor result) {
		// Null-safe; the cursor is left open.
		return result != null && result.getCount() > 0;
	}
	
	
	
	
	
	
	/**
	 * 分页查询 一个表单的数据 
	 * 并且 按order 进行排序
	 * @param table 表名
	 * @param order 排序条件
	 * @param isAsc 是否升序 ，true 升序  false 降序
	 * @param page 页数
	 * @param rows 行数
	 * @return
	 */
	public Cursor findByPageNotLike(String table,  String order, boolean isAsc,int page,int rows){
		// Passes rows before page, the reverse of this method's parameter order. There are no
		// conditions, only the order column.
		return  DBHelper.findToTableWhereAndPage(db, table, null, null, new String[]{order}, false, isAsc, rows, page);
	}
	
	
	/**
	 * 根据 相关字段  相关条件  查询指定表
	 * 的总条数
	 * @param table 表名
	 * @param condition 要条件的字段
	 * @param id  字段的值
	 * @return
	 */
	public int  findCountNotLike(String table,String[] condition,String[] id) {
    	int count = 0; 
		Cursor curCount=DBHelper.findCountToTableWhere(db,table,condition,id,null,false,true);
		if (curCount!=null && curCount.moveToFirst()) {
           // The count query must expose a column named exactly "count(*)". The cursor is closed
           // before returning.
           count = curCount.getInt(curCount.getColumnIndexOrThrow("count(*)"));
       }
		if(curCount!=null)curCount.close();
		return count;
	}
	
}
