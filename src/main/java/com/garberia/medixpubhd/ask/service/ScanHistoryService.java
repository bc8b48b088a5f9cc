/*
 * Records the questions the user has viewed in a local table of the ask database, with the same
 * single shared writable instance and string-array mapping used for favourites. save stores a
 * QuestionDTO under its own id, and update rewrites the eight data columns of an existing row by
 * position. The query methods return cursors, and the count methods read count(*) and close their
 * cursor. deleteAll clears the whole table in one call.
 */
package com.garberia.medixpubhd.ask.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garberia.medixpubhd.ask.entity.QuestionDTO;
import com.garberia.medixpubhd.util.dao.DBHelper;
import com.garberia.medixpubhd.util.dao.DBSetData;

/**  
 * @ClassName: ScanHistoryService 
 * @Description: TODO(查看历史-问题-数据库逻辑处理) 
 */
public class ScanHistoryService {
	public static final String TABLE = "MX_Ask_History_Question";
	/**
	 * Eight data columns aligned by position with ADD_COLUMN_TYPES and with getStringArray's
	 * output.
	 */
	public static final String[] ADD_COLUMN_NAMES = { "Title", "Content", "Username", "Updated_date",
			"Answer", "User_id", "Nickname", "Created_date"};
	/**
	 * _id first, then the data columns; QuestionFavoriteService also reads this list when it maps
	 * rows back to a QuestionDTO.
	 */
	public static final String[] ADD_COLUMN_NAMES_HASID = { "_id", "Title", "Content", "Username", "Updated_date",
		"Answer", "User_id", "Nickname", "Created_date"};
	/**
	 * The trailing comma is legal Java and adds no element, so this still holds eight types;
	 * User_id is int.
	 */
	public static final String[] ADD_COLUMN_TYPES = { "NVARCHAR(255)", "NVARCHAR(255)",
			"NVARCHAR(255)", "NVARCHAR(255)", "NVARCHAR(255)", "int", "NVARCHAR(255)", "NVARCHAR(255)",
			};
	// 获取的数据库表中所有字段名称
	public static final String[] ALLCOLUMNNAMES = DBSetData.getTableAllColumnNames(ADD_COLUMN_NAMES);
	/**
	 * Lazily created shared instance that keeps the first caller's Context and db.
	 */
	private static ScanHistoryService service = null;
	private DBHelper dbHelper;// 数据库表帮助类
	private SQLiteDatabase db;// 数据库操作类
	private Context context = null;

	/**
	 * Opens the database writable, then creates the table on that handle.
	 */
	private ScanHistoryService(Context context) {
		this.context = context;
		String dbName = DBSetData.DATATBASE_MX_ASK;
		// 得到 dbHelper类
		dbHelper = DBHelper.getInstance(context, dbName);
		// 得到 SQLiteDatabase 类
		db = dbHelper.getWritableDatabase();
		// 创建表
		DBHelper.createTableNoAutoincrement(db, TABLE, ADD_COLUMN_NAMES, ADD_COLUMN_TYPES);
	}

	public static ScanHistoryService getInstance(Context context) {
		if (service == null) service = new ScanHistoryService(context);
		return service;
	}

	/**
	 * @Title: save 
	 * @Description: TODO(保存格式--包含问题id) 
	 * @param dto
	 * @return int
	 */
	public int save(QuestionDTO dto) {
		// Writes the question's own id as _id and returns DBHelper.getMax_id for the table.
		String[] values = getStringArrayHasId(dto);
		DBHelper.addDataToDB(db, TABLE, ADD_COLUMN_NAMES_HASID, values);
		int last_id = DBHelper.getMax_id(db, TABLE);
		return last_id;
	}

	/**
	 * @Title: getStringArrayHasId 
	 * @Description: TODO(由QuestionDTO实体类转成String数组--包含id) 
	 * @return String[]
	 */
	private String[] getStringArrayHasId(QuestionDTO entity) {
		// Values in ADD_COLUMN_NAMES_HASID order, with the ids turned into decimal text.
		String[] values = new String[] {String.valueOf(entity.getId()), entity.getTitle(),
				entity.getContent(), entity.getUsername(), entity.getUpdated_date(),entity.getAnswer(),
				String.valueOf(entity.getUser_id()),
				entity.getNickname(), entity.getCreated_date() };
		return values;
	}

	/**
	 * @Title: getStringArray 
	 * @Description: TODO(由QuestionDTO实体类转成String数组--不包含id) 
	 * @return String[]
	 */
	private String[] getStringArray(QuestionDTO entity) {
		// Drops the id so that position i matches ADD_COLUMN_NAMES[i] during update.
		String[] values = new String[] { entity.getTitle(),
				entity.getContent(), entity.getUsername(), entity.getUpdated_date(),entity.getAnswer(),
				String.valueOf(entity.getUser_id()),
				entity.getNickname(), entity.getCreated_date() };
		return values;
	}

	/**
	 * @Title: delete 
	 * @Description: TODO(执行删除) 
	 * @return void
	 */
	public void delete(int _id) {
		// An unknown _id leaves the table unchanged.
		Cursor c = findById(_id);
		if (DBHelper.isExistData(c)) {
			DBHelper.deleteDataToDB(db, TABLE, _id);
		}
	}

	/**
	 * @Title: update 
	 * @Description: TODO(更新记录) 
	 * @return void
	 */
	public void update(QuestionDTO entity , int _id) {
		// Rewrites the row only when it already exists; it never inserts.
		Cursor c = findById(_id);
		//判断是已存在该数据
		if(DBHelper.isExistData(c)) {
			String[] values = getStringArray(entity);
			DBHelper.updateColumnnames(db, TABLE, ADD_COLUMN_NAMES, values, _id);
		}
	}

	/**
	 * @Title: findById 
	 * @Description: TODO(根据_id来查询) 
	 * @return Cursor
	 */
	public Cursor findById(int _id) {
		// Exact match on _id, with no ordering.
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
	public Cursor findByPageNotLike(String[] columnNames, String[] values,
			String[] orderColumnNames, boolean ascTrue_descFalse, int page, int size) {
		// Exact-match paging; DBHelper receives size before page and fixed ordering arguments of
		// null and true.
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
		// Pattern-matching paging with the same fixed ordering arguments.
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
		int size = 0;
		// Count of rows whose columns exactly equal the values.
		Cursor c = DBHelper.findCountToTableWhere(db, TABLE, columnNames,values, null, false, true);
		if(c != null && c.moveToFirst()) {
			size = c.getInt(c.getColumnIndexOrThrow("count(*)"));
		}
		// Closes the cursor whether or not it had a row.
		if(c != null) {
			c.close();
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
		// Pattern-matching count; it is 0 for a null or empty cursor.
		Cursor c = DBHelper.findCountToTableWhere(db, TABLE, columnNames,values, null, true, true);
		if(c != null && c.moveToFirst()) {
			size = c.getInt(c.getColumnIndexOrThrow("count(*)"));
		}
		if(c != null) {
			c.close();
		}
		return size;
	}
	/**
	 * @Title: deleteAll 
	 * @Description: TODO(清空总的表-整个表的意思) 
	 * @return void
	 */
	public void deleteAll() {
		// Removes every row from the table in one call rather than going _id by _id.
		DBHelper.deleteAllDataToDB(db, TABLE);
	}
}
