/*
 * Keeps the local answer table in the shared ask database and hands out one process-wide instance
 * that holds a writable SQLiteDatabase. The first getInstance call opens the database and asks
 * DBHelper to create the table from the parallel name and type arrays, so later calls reuse that
 * handle. save flattens an AnswerDTO plus its question id into strings in column order. Lookups
 * return raw cursors to the caller, while the count methods read a single count(*) value out of
 * their cursor.
 */
package com.garberia.medixpubhd.ask.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garberia.medixpubhd.ask.entity.AnswerDTO;
import com.garberia.medixpubhd.util.dao.DBHelper;
import com.garberia.medixpubhd.util.dao.DBSetData;

/**  
 * @ClassName: AnswerService 
 * @Description: TODO(回答表在本地的增删查改) 
 */
public class AnswerService {
	public static final String TABLE = "Medix_Pub_Ask_Answer";
	/**
	 * Nine data columns; entry i pairs with ADD_COLUMN_TYPES entry i when the table is created, so
	 * both arrays must change together.
	 */
	public static final String[] ADD_COLUMN_NAMES = {
		"Content", "User_id", "Username", "Nickname", "Is_recommend", "Is_best", 
		"Created_date", "Updated_date", "Question_id"};
	/**
	 * Same columns with _id first; save writes through this list, so its order must match the ten
	 * values built by getStringArray.
	 */
	public static final String[] ADD_COLUMN_NAMES_HASID = {"_id",
		"Content", "User_id", "Username", "Nickname", "Is_recommend", "Is_best", 
		"Created_date", "Updated_date", "Question_id"};
	/**
	 * Types by position, for example the fifth name, Is_recommend, gets BOOLEAN and the last name,
	 * Question_id, gets int.
	 */
	public static final String[] ADD_COLUMN_TYPES = {
		"NVARCHAR", "int", "NVARCHAR","NVARCHAR", "BOOLEAN","BOOLEAN", 
		"NVARCHAR","NVARCHAR", "int" };
	// 获取的数据库表中所有字段名称
	public static final String[] ALLCOLUMNNAMES = DBSetData.getTableAllColumnNames(ADD_COLUMN_NAMES);
	/**
	 * Cached after the first getInstance call, so the Context and database handle from that call
	 * serve every later caller.
	 */
	private static AnswerService service = null;
	private DBHelper dbHelper;// 数据库表帮助类
	private SQLiteDatabase db;// 数据库操作类
	private Context context = null;

	/**
	 * Opens the ask database writable before creating the table, because
	 * createTableNoAutoincrement needs the open db handle.
	 */
	private AnswerService(Context context) {
		this.context = context;
		String dbName = DBSetData.DATATBASE_MX_ASK;
		// 得到 dbHelper类
		dbHelper = DBHelper.getInstance(context, dbName);
		// 得到 SQLiteDatabase 类
		db = dbHelper.getWritableDatabase();
		// 创建表
		DBHelper.createTableNoAutoincrement(db, TABLE, ADD_COLUMN_NAMES, ADD_COLUMN_TYPES);
	}

	public static AnswerService getInstance(Context context) {
		if (service == null) service = new AnswerService(context);
		return service;
	}

	/**
	 * @Title: save 
	 * @Description: TODO(本地保存answer数据)
	 * @param entity
	 * @return id
	 */
	public int save(AnswerDTO entity, int questionId) {
		// The entity's own id goes into _id, so the row is stored under that id instead of a
		// locally generated one. The returned value is whatever DBHelper.getMax_id reports for the
		// table, not a value taken from the insert itself.
		String[] values = getStringArray(entity, questionId);
		DBHelper.addDataToDB(db, TABLE, ADD_COLUMN_NAMES_HASID,values);
		int last_id = DBHelper.getMax_id(db, TABLE);
		return last_id;
	}

	/**
	 * @Title: getStringArray 
	 * @Description: TODO(由AnswerDTO实体类转成String数组) 
	 * @return String[]
	 */
	private String[] getStringArray(AnswerDTO entity, int questionId) {
		// Order must follow ADD_COLUMN_NAMES_HASID. Booleans become the text "true" or "false" via
		// String.valueOf, and questionId is last so it lands in Question_id, for example a
		// question id of 42 becomes "42".
		String[] values = new String[] { 
			String.valueOf(entity.getId()), 
			entity.getContent(), 
			String.valueOf(entity.getUser_id()), 
			entity.getUsername(), 
			entity.getNickname(), 
			String.valueOf(entity.isIs_recommend()), 
			String.valueOf(entity.isIs_best()),
			entity.getCreated_date(),
			entity.getUpdated_date(), 
			String.valueOf(questionId)
		};
		return values;
	}

	/**
	 * @Title: delete 
	 * @Description: TODO(执行删除) 
	 * @return void
	 */
	public void delete(int _id) {
		// Deletion runs only when the _id lookup reports an existing row; an unknown id leaves the
		// table untouched.
		Cursor c = findById(_id);
		if (DBHelper.isExistData(c)) {
			DBHelper.deleteDataToDB(db, TABLE, _id);
		}
	}

	/**
	 * @Title: findById 
	 * @Description: TODO(根据_id来查询) 
	 * @return Cursor
	 */
	public Cursor findById(int _id) {
		// Exact match on _id alone, with no ordering.
		Cursor c = DBHelper.findToTableWhere(db, TABLE,
				new String[]{"_id"}, new String[]{String.valueOf(_id)},
				null,false, false);
		return c;
	}

	/**
	 * @Title: findByPageNotLike 
	 * @Description: TODO(分页查找-可多个) 
	 * @return Cursor
	 */
	public Cursor findByPageNotLike(String[] columnNames, String[] values,String[] orderColumnNames, 
			boolean ascTrue_descFalse, int page, int size) {
		// DBHelper takes size before page, which is the reverse of this method's parameter order;
		// like is false, so values must equal the column contents exactly.
		Cursor c = DBHelper.findToTableWhereAndPage(db, TABLE, columnNames,
				values, null, false, true, size, page);
		return c;
	}

	/**
	 * @Title: findByPageIsLike 
	 * @Description: TODO(分页查找-可多个) 
	 * @return Cursor
	 */
	public Cursor findByPageIsLike(String[] columnNames, String[] values,
			String[] orderColumnNames, boolean ascTrue_descFalse, int page, int size) {
		// Same paging call with like set to true, so DBHelper matches values by pattern instead of
		// equality.
		Cursor c = DBHelper.findToTableWhereAndPage(db, TABLE, columnNames,
				values, null, true, true, size, page);
		return c;
	}

	/**
	 * @Title: findCountNotLike 
	 * @Description: TODO(查询返回总条数,值完全相等) 
	 * @return int
	 */
	public int findCountNotLike(String[] columnNames, String[] values) {
		// Stays 0 when the cursor is null or has no first row.
		int size = 0;
		Cursor c = DBHelper.findCountToTableWhere(db, TABLE, columnNames,values, null, false, true);
		if(c != null && c.moveToFirst()) {
			// The count query exposes its result under the literal column name count(*).
			size = c.getInt(c.getColumnIndexOrThrow("count(*)"));
		}
		return size;
	}

	/**
	 * @Title: findCountIsLike 
	 * @Description: TODO(模糊查询返回总条数) 
	 * @return int
	 */
	public int findCountIsLike(String[] columnNames, String[] values) {
		int size = 0;
		// Pattern-matching variant of the count above; it returns 0 when the cursor is null or
		// empty.
		Cursor c = DBHelper.findCountToTableWhere(db, TABLE, columnNames,values, null, true, true);
		if(c != null && c.moveToFirst()) {
			size = c.getInt(c.getColumnIndexOrThrow("count(*)"));
		}
		return size;
	}
}
