package com.garberia.medixpubhd.util.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garberia.medixpubhd.util.MyDateUtil;
import com.garberia.medixpubhd.util.SoftParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers run SQL built by SQLUtils. The instance only opens the database; onCreate and
 * onUpgrade change no schema, so tables and added columns exist only once callers run createTable
 * or updateDBColumnNames.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static DBHelper dbHelper = null;
	public static boolean isShowLog = false;

	private DBHelper(Context context, String DBName,
			int versionCode) {
		super(context, DBName, null, versionCode);
		Log.v("test", "_DBHelper:");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (isShowLog) {
			Log.v("test", "_onCreate:");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (isShowLog) {
			Log.v("test", "_onUpgrade:");
		}
	}

	/**
	 * Returns one shared helper. Context and DBName count only on the first call; later calls get
	 * that same database whatever name they pass.
	 */
	public static DBHelper getInstance(Context context, String DBName) {
		DBHelper dbHelper;
		if (DBHelper.dbHelper != null)
			dbHelper = DBHelper.dbHelper;
		else {
			// The database version follows SoftParam.getVersionCode, so a raised value reaches
			// onUpgrade, which leaves the schema as it is.
			int versionCode = SoftParam.getVersionCode(context);
			DBHelper.dbHelper = new DBHelper(context, DBName, versionCode);
			dbHelper = DBHelper.dbHelper;

		}
		return dbHelper;
	}

	/**
	 * 新建表table
	 * 
	 * @param db
	 *            SQLiteDatabase对象
	 * @param table
	 *            表名字
	 * @param columnNames
	 *            要创建基本字段以外的字段名字
	 * @param columnTypes
	 *            要创建基本字段以外的字段类别
	 */
	public static void createTable(SQLiteDatabase db, String table,
			String[] columnNames, String[] columnTypes) {
		StringBuffer sb = SQLUtils.getCreateTableSQL(table, columnNames,
				columnTypes);
		if (isShowLog) {
			Log.v("test", "createTable_sb.toString():" + sb.toString());
		}
		db.execSQL(sb.toString());
	}

	/**
	 * 新建表table1(无自增id)
	 * @param db SQLiteDatabase
	 * @param table 表名
	 * @param columnNames 字段名
	 * @param columnTypes 字段属性
	 */
	public static void createTableNoAutoincrement(SQLiteDatabase db,
			String table, String[] columnNames, String[] columnTypes) {
		StringBuffer sb =SQLUtils.getCreateTableSQLNoAutoincrement(table,columnNames,columnTypes);
		if (isShowLog) {
			Log.v("test", "createTable_sb.toString():" + sb.toString());
		}
		db.execSQL(sb.toString());
	}
	
	
	/**
	 * 向表table添加数据
	 * 
	 * @param db
	 *            SQLiteDatabase对象
	 * @param table
	 *            表名字
	 * @param keys
	 *            字段名字
	 * @param values
	 *            字段值
	 */
	public static void addDataToDB(SQLiteDatabase db, String table,
			String[] keys, String[] values) {
		String dateStr = MyDateUtil.getDateFormatToString(null);
		if (isShowLog) {
			Log.v("test", "_dateStr:" + dateStr);
		}
		StringBuffer sql = SQLUtils.getInsertSQL(table, keys, values);
		List<String> strings = new ArrayList<String>();
		// Bind order is two copies of one timestamp, then the values. The insert SQL must
		// therefore put two placeholders before the value placeholders. For example, values
		// {"a","b"} binds as {date, date, "a", "b"}.
		strings.add(dateStr);
		strings.add(dateStr);
		for (String value : values) {
			strings.add(value);
		}
		String[] strs = strings.toArray(new String[strings.size()]);

		if (isShowLog) {
			Log.v("test", "addDataToDB_sql.toString():" + sql.toString());
		}
		db.execSQL(sql.toString(), strs);
	}

	/**
	 * 删除本表中的一条数据
	 * 
	 * @param db
	 *            SQLiteDatabase对象
	 * @param table
	 *            表名字
	 * @param itemId
	 *            数据的id
	 */
	public static void deleteDataToDB(SQLiteDatabase db, String table,
			int itemId) {
		StringBuffer sql = SQLUtils.getDeleteSQL(table);
		if (isShowLog) {
			Log.v("test", "deleteDataToDB_sql.toString():" + sql.toString());
		}
		// The delete SQL must hold exactly one placeholder, and itemId fills it.
		db.execSQL(sql.toString(), new Integer[] { itemId });

	}

	/**
	 * 删除本表的所有数据
	 * 
	 * @param db
	 *            SQLiteDatabase对象
	 * @param table
	 *            表名字
	 */

	public static void deleteAllDataToDB(SQLiteDatabase db, String table) {
		StringBuffer sql = SQLUtils.getDeleteAllDataSQL(table);

		if (isShowLog) {
			Log.v("test", "deleteDataToDB_sql.toString():" + sql.toString());
		}
		// An empty bind array means the SQL must contain no placeholders.
		db.execSQL(sql.toString(), new String[] {});
	}

	/**
	 * 按照时间降序或者升序
	 * 
	 * @param db
	 *            SQLiteDatabase对象
	 * @param table
	 *            表名字
	 * @param orders
	 *            要按照的字段
	 */
	public static Cursor findToTableAndOrderBy(SQLiteDatabase db, String table,
			String[] orders, boolean asc) {
		// No bind arguments are passed, so any values must already be written into the SQL text.
		// Any exception while building or running the query leaves null. Callers must check for
		// null and close a returned cursor.
		Cursor cursor = null;
		try {
			StringBuffer sql = SQLUtils.getSelectByOrder(table, orders, asc);

			if (isShowLog) {
				Log.v("test", "findToTableAndOrderBy_sql.toString():"
						+ sql.toString());
			}
			cursor = db.rawQuery(sql.toString(), null);
		} catch (Exception e) {
			Log.e("test", "findToTableAndOrderBy_e.getMessage():"
					+ e.getMessage());
		}
		return cursor;
	}

	/**
	 * 按照时间降序或者升序并有条件查询
	 * 
	 * @param db
	 *            SQLiteDatabase对象
	 * @param table
	 *            表名字
	 * @param condition
	 *            查询条件
	 * @param values
	 *            条件的值
	 * @param orders
	 *            要按照的字段
	 * @param isLike
	 *            true表示模糊查询false不是
	 * @param isAsc
	 *            true表中按照升序
	 * @return
	 */
	public static Cursor findToTableWhere(SQLiteDatabase db, String table,
			String[] condition, String[] values, String[] orders,
			boolean isLike, boolean isAsc) {
		Cursor cursor = null;
		try {
			StringBuffer sql = SQLUtils.getSelectByWhereAndOrder(table,
					condition, values, orders, isLike, isAsc);
			if (isShowLog) {
				Log.v("test", "findToTableWhere_sql.toString():"
						+ sql.toString());
			}
			// The same rules apply here: values sit in the SQL text, and a failure returns null.
			cursor = db.rawQuery(sql.toString(), null);

		} catch (Exception e) {
			Log.e("test", "findToTableWhere_e.getMessage():" + e.getMessage());
		}
		return cursor;
	}

	/**
	 * findToTableWhere 和分页
	 * 
	 * @param db
	 *            SQLiteDatabase对象
	 * @param table
	 *            表名字
	 * @param condition
	 *            查询条件
	 * @param values
	 *            条件的值
	 * @param orders
	 *            要按照的字段
	 * @param isLike
	 *            true表示模糊查询false不是
	 * @param isAsc
	 *            true表中按照升序
	 * 
	 * @param rows
	 *            表示一页显示多少条记录
	 * @param page
	 *            表示查询第几页
	 * 
	 * @return
	 */
	public static Cursor findToTableWhereAndPage(SQLiteDatabase db,
			String table, String[] condition, String[] values,
			String[] orders, boolean isLike, boolean isAsc, int rows, int page) {
		Cursor cursor = null;
		try {
			StringBuffer sql = SQLUtils.getSelectByPage(table, condition,
					values, orders, isLike, isAsc, rows, page);
			if (isShowLog) {
				Log.v("test", "findToTableWhereAndPage_sql.toString():"
						+ sql.toString());
			}
			cursor = db.rawQuery(sql.toString(), null);

		} catch (Exception e) {
			Log.e("test",
					"findToTableWhereAndPage_e.getMessage():" + e.getMessage());
		}
		return cursor;
	}
	
	
	/**
	 * 加入时间就区间的分页搜索
	 * @param db
	 * @param timeChoose
	 * @param startTime
	 * @param endTime
	 * @param table
	 * @param condition
	 * @param values
	 * @param orders
	 * @param isLike
	 * @param isAsc
	 * @param rows
	 * @param page
	 * @return
	 */
	
	public static Cursor findToTableWhereAndPageByTime(SQLiteDatabase db, int timeChoose,String startTime, 
			String endTime , String table, String[] condition, String[] values,String[] orders, boolean isLike, 
			boolean isAsc, int rows, int page) {
		Cursor cursor = null;
		try {
			StringBuffer sql = SQLUtils.getSelectByPageByTime(timeChoose, startTime, endTime, table, condition, values ,orders, isLike, isAsc, rows, page);
			if (isShowLog) {
				Log.v("test", "findToTableWhereAndPage_sql.toString():"
						+ sql.toString());
			}
			cursor = db.rawQuery(sql.toString(), null);

		} catch (Exception e) {
			cursor = null;
			Log.e("test",
					"findToTableWhereAndPage_e.getMessage():" + e.getMessage());
		}
		return cursor;
	}

	
	/**
	 * 按条件分页查询指定字段
	 * @param db
	 * @param col
	 * @param table
	 * @param condition
	 * @param orders
	 * @param isAsc
	 * @param rows
	 * @param page
	 * @return
	 */
	public static Cursor findToTableWhereAndPage2(SQLiteDatabase db, String col, String table,
			String condition,String[] orders, boolean isAsc,
			int rows, int page) {
		Cursor cursor = null;
		try {
			StringBuffer sql = SQLUtils.getSelectByWhereAndPage(table, col, condition, orders, isAsc, rows, page);
			if (isShowLog) {
				Log.v("test", "findToTableWhereAndPage_sql.toString():"
						+ sql.toString());
			}
			cursor = db.rawQuery(sql.toString(), null);

		} catch (Exception e) {
			cursor = null;
			Log.e("test",
					"findToTableWhereAndPage_e.getMessage():" + e.getMessage());
		}
		return cursor;
	}
	

	/**
	 * 按照时间降序或者升序并有条件查询的结果数量
	 * @param db SQLiteDatabase
	 * @param table 表名
	 * @param condition  查询条件
	 * @param values
	 * @param orders
	 * @param isLike
	 * @param isAsc
	 * @return
	 */
	public static Cursor findCountToTableWhere(SQLiteDatabase db, String table,
			String[] condition, String[] values, String[] orders,
			boolean isLike, boolean isAsc) {
		Cursor cursor = null;
		try {
			StringBuffer sql = SQLUtils.getSelectCountByWhere(table, condition, values, orders, isLike, isAsc);
			if (isShowLog) {
				Log.v("test", "findCountToTableWhere_sql.toString():"
						+ sql.toString());
			}
			cursor = db.rawQuery(sql.toString(), null);

		} catch (Exception e) {
			Log.e("test",
					"findCountToTableWhere_e.getMessage():" + e.getMessage());
		}
		return cursor;
	}
	
	
	/**
	 * 按照时间降序或者升序并有条件查询的结果数量 添加时间段
	 * @param db SQLiteDatabase
	 * @param table 表名
	 * @param condition  查询条件
	 * @param values
	 * @param orders
	 * @param isLike
	 * @param isAsc
	 * @return
	 */
	public static Cursor findCountToTableWhereByTime(SQLiteDatabase db,int timeChoose,String startTime, String endTime 
			,String table,String[] condition,String[] values,String[] orders,boolean isLike, boolean isAsc) {
		Cursor cursor = null;
		try {
		StringBuffer sql = SQLUtils.getSelectCountByWhereByTime(timeChoose, startTime, endTime, table, condition, values ,orders, isLike, isAsc);
			if (isShowLog) {
				Log.v("test", "findCountToTableWhere_sql.toString():"
						+ sql.toString());
			}
			cursor = db.rawQuery(sql.toString(), null);

		} catch (Exception e) {
			Log.e("test",
					"findCountToTableWhere_e.getMessage():" + e.getMessage());
		}
		return cursor;
	}

	/**
	 * 更改字段中的数据
	 * 
	 * @param db
	 *            SQLiteDatabase对象
	 * @param table
	 *            表名字
	 * @param keys
	 *            字段名字
	 * @param values
	 *            字段值
	 * @param _id
	 *            数据的id
	 */
	public static void updateColumnnames(SQLiteDatabase db, String table,
			String keys[], String values[], int _id) {
		StringBuffer sql = SQLUtils.updateColumnNames(table, keys, _id);
		if (isShowLog) {
			Log.v("test", "updateColumnnames_sql.toString():"
					+ sql.toString());
		}
		// values bind by position to the placeholders built from keys, so both arrays need the
		// same length and order. _id goes into the SQL text instead.
		db.execSQL(sql.toString(), values);
	}

	/**
	 * 判断cursor中是否有数据
	 * 
	 * @param cursor
	 *            Cursor对象
	 * @return 是否存在
	 */
	public static boolean isExistData(Cursor cursor) {
		boolean result = false;
		if (cursor != null) {
			// This log runs whatever isShowLog says. The cursor position is not moved, and a null
			// cursor counts as no data.
			Log.v("test", "_cursor.getCount():" + cursor.getCount());
			if (cursor.getCount() > 0) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * 根据记录总数和每页记录 得到总页数
	 * 
	 * @param count
	 *            记录总数
	 * @param rows
	 *            每页记录
	 * @return 总页数
	 */
	public static int getTotal(int count, int rows) {
		// This is ceiling division. Count 25 with rows 10 gives 3, count 20 gives 2, and count 0
		// gives 0. Rows 0 throws ArithmeticException.
		int total = count % rows > 0 ? (count / rows) + 1 : count / rows;
		return total;
	}

	/**
	 * 
	 * @param db
	 * @param table
	 * @return 最大id
	 */
	public static Integer getMax_id(SQLiteDatabase db, String table) {
		// Stays null if the query throws, and becomes 0 when no row comes back.
		Integer max_id = null;
		try {
			StringBuffer sql = SQLUtils.getSelectMax_id(table);
			if (isShowLog) {
				Log.v("test", "_getMax_id:sql.toString()" + sql.toString());
			}
			Cursor cursor = db.rawQuery(sql.toString(), null);
			if (cursor.moveToFirst()) {
				// The SQL from getSelectMax_id must name its result column last_id. Otherwise
				// getColumnIndexOrThrow throws and the method returns null.
				max_id = cursor
						.getInt(cursor.getColumnIndexOrThrow("last_id"));
			} else {
				max_id = 0;
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("test",
					"findCountToTableWhere_e.getMessage():" + e.getMessage());
		}
		return max_id;
	}
	
	/**
	 * 得到所有数据
	 * @param db SQLiteDatabase
	 * @param table 表名
	 * @return
	 */
	public static Cursor findAllData(SQLiteDatabase db, String table){
        Cursor cursor = null;
        try {
            StringBuffer sql = SQLUtils.getAllData(table);
            if (isShowLog) {
                Log.v("test", "findAllData_sql.toString():" + sql.toString());
            }
            cursor = db.rawQuery(sql.toString(), null);
        } catch (Exception e) {
            Log.e("test", "findAllData_e.getMessage():" + e.getMessage());
        }
        return cursor;
	}
	
/**
 * 判断数据库表中是否已经含有所需字段，如果没有就把字段加上去   
 * @param db
 * @param table
 * @param targetColumnNames
 * @param targetColumnTypes
 */
	public static void updateDBColumnNames(SQLiteDatabase db, String table ,String[]  targetColumnNames ,String[]  targetColumnTypes) {
	    //得到参数在数据库中相同参数的cursor 得到该cursor
	    Cursor cursor = DBHelper.findAllData(db, table);
        //得到该DB表的所有字段名字
        String[] DBcolumnNames = cursor.getColumnNames();
        // Only the column names are needed, so the cursor is closed before any column is added.
        // The table must already exist: otherwise findAllData returns null and getColumnNames
        // throws.
        cursor.close();
        //用于存放传入的需要的表中字段名和字段属性的变量
        String targetColumnName;
        String targetColumnType;
        //在传入的字段名数组上遍历
        for(int i=0;i < targetColumnNames.length;i++){
            //初始化变量
            boolean hasTargetColumnName = false;
            //得到表中传入的第i位字段名
            targetColumnName = targetColumnNames[i];
            // Names and types pair by index, so targetColumnTypes must be at least as long as
            // targetColumnNames.
            targetColumnType = targetColumnTypes[i];
            //全局扫描该数据库表的字段，看看是不是有当前字段，
            for(String DBcolumnName:DBcolumnNames){
                 // SQLite column names ignore case, so "Name" matches an existing "name" and no
                 // duplicate column is added.
                 boolean b = targetColumnName.equalsIgnoreCase(DBcolumnName);
                 hasTargetColumnName = hasTargetColumnName | b;
            }
            if (!hasTargetColumnName) {
                // Each missing column gets its own statement. Columns already present keep their
                // existing type.
                DBHelper.alterColumnName(db, table, targetColumnName, targetColumnType);
            }
            
        }
	}
	/**
	 * 向DB表中插入字段
	 * @param db
	 * @param table
	 * @param targetColumnName
	 * @param targetColumnTypes
	 */
	public static void alterColumnName(SQLiteDatabase db ,String table, String targetColumnName, String targetColumnTypes) {
    StringBuffer sql = SQLUtils.updateColumnNameToTable(table,targetColumnName, targetColumnTypes);
    // This log runs whatever isShowLog says.
    Log.v("test","_sql.toString():"+sql.toString());
    db.execSQL(sql.toString());
	}
}
