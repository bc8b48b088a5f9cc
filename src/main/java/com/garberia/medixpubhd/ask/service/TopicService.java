/*
 * Stores question topics in a SQLite table through DBHelper, behind one static instance built on
 * the first getInstance call. The constructor opens the writable database and creates the table.
 * If a first-page query finds no rows, it seeds the table with one row per entry of
 * AskMainActivity.ITEM_TV_ARRAY. Inserts write an explicit _id, while updates write only Name and
 * Img. delete and update act only when DBHelper.isExistData accepts the cursor from findById, and
 * the count methods read a count(*) column from a one-row result.
 */
package com.garberia.medixpubhd.ask.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garberia.medixpubhd.ask.AskMainActivity;
import com.garberia.medixpubhd.ask.entity.TopicDTO;
import com.garberia.medixpubhd.util.dao.DBHelper;
import com.garberia.medixpubhd.util.dao.DBSetData;

/**
 * 类别
 */
public class TopicService {
	// 当前数据库，表名
	public static final String TABLE = "Medix_Pub_Ask_Topic";

	// 数据库表的字段
	public static final String[] ADD_COLUMN_NAMES = { "Name", "Img" };
	/**
	 * Column order must match getStringArray_HasId, because DBHelper pairs names and values by
	 * position: _id, Name, Img.
	 */
	public static final String[] ADD_COLUMN_NAMES_HASID = { "_id", "Name",
			"Img" };
	// 数据库表字段对应的类型
	public static final String[] ADD_COLUMN_TYPES = { "NVARCHAR(255)",
			"NVARCHAR(255)" };
	// 数据库表的所有字段
	public static final String[] ALLCOLUMNNAMES = DBSetData
			.getTableAllColumnNames(ADD_COLUMN_NAMES);

	// 单例对象
	private static TopicService service = null;
	private Context context = null;

	// 数据库对象
	private DBHelper dbHelper = null;
	private SQLiteDatabase db = null;

	/**
	 * Runs once per process, through getInstance; seeding happens here, so the default topics
	 * exist before any caller queries.
	 */
	private TopicService(Context context) {
		this.context = context;
		String dbName = DBSetData.DATATBASE_MX_ASK;
		dbHelper = DBHelper.getInstance(context, dbName);
		db = dbHelper.getWritableDatabase();
		DBHelper.createTableNoAutoincrement(db, TABLE, ADD_COLUMN_NAMES,
				ADD_COLUMN_TYPES);
		// Unfiltered first page of up to 10 rows, used only to test whether the table already
		// holds anything.
		Cursor cursor = findByPageNotLike(null, null, null, true, 1, 10);
		// 表为空时写入默认类别
		if (!DBHelper.isExistData(cursor)) {
			for (int i = 0; i < AskMainActivity.ITEM_TV_ARRAY.length; i++) {
				TopicDTO entity = new TopicDTO();
				// Ids start at 1, so three names in ITEM_TV_ARRAY become rows with _id 1, 2 and 3,
				// all with an empty Img.
				entity.setId(i + 1);
				entity.setName(AskMainActivity.ITEM_TV_ARRAY[i]);
				entity.setImg("");
				save(entity);
			}
		}
	}

	/**
	 * Only the first call's context is used; later calls return the same instance and ignore their
	 * argument.
	 */
	public static TopicService getInstance(Context context) {
		if (service == null) {
			service = new TopicService(context);
		}
		return service;
	}

	/**
	 * 插入一条数据(含_id),返回表中最大的_id
	 * 
	 * @param entity
	 * @return
	 */
	public int save(TopicDTO entity) {
		int last_id = 0;
		String[] values = getStringArray_HasId(entity);
		DBHelper.addDataToDB(db, TABLE, ADD_COLUMN_NAMES_HASID, values);
		// Returns the table's largest _id, which is the saved id only if no larger one exists;
		// saving id 2 while id 5 exists returns 5.
		last_id = DBHelper.getMax_id(db, TABLE);
		return last_id;
	}

	/**
	 * The id is turned into its decimal string, so DBHelper receives every value as a String.
	 */
	private String[] getStringArray_HasId(TopicDTO entity) {
		String[] DATA = {

		String.valueOf(entity.getId()),

		entity.getName(),

		entity.getImg(), };
		return DATA;
	}

	/**
	 * Leaves out _id so an update cannot change a row's key; the order matches ADD_COLUMN_NAMES.
	 */
	private String[] getStringArray(TopicDTO entity) {
		String[] DATA = {

		entity.getName(),

		entity.getImg(), };
		return DATA;
	}

	/**
	 * 根据id删除表中的数据,知道表中有值的情况下可以使用
	 * 
	 * @param _id
	 */
	public void delete(int _id) {
		// An id with no row is skipped silently rather than reported.
		Cursor cursor = findById(_id);
		if (DBHelper.isExistData(cursor)) {
			DBHelper.deleteDataToDB(db, TABLE, _id);
		}
	}

	/**
	 * 删除所有数据
	 */
	public void deleteAllData() {
		DBHelper.deleteAllDataToDB(db, TABLE);
	}

	/**
	 * 根据id修改表中的数据,知道表中有值的情况下可以使用
	 * 
	 * @param entity
	 * @param _id
	 */
	public void update(TopicDTO entity, int _id) {
		Cursor cursor = findById(_id);
		if (DBHelper.isExistData(cursor)) {
			String[] values = getStringArray(entity);
			DBHelper.updateColumnnames(db, TABLE, ADD_COLUMN_NAMES, values,
					_id);
		}
	}

	/**
	 * 根据id查找表中的数据
	 * 
	 * @param _id
	 * @return
	 */
	public Cursor findById(int _id) {
		Cursor cursor = DBHelper.findToTableWhere(db, TABLE,
				new String[] { "_id" }, new String[] { String.valueOf(_id) },
				null, false, false);
		return cursor;
	}

	/**
	 * 查找所有数据
	 * 
	 * @return
	 */
	public Cursor findAllData() {
		Cursor cursor = DBHelper.findAllData(db, TABLE);
		return cursor;
	}

	/**
	 * 分页返回查询到的数据,条件查询有值的条件，以equal为查找依据,传null为查找所有key的数据. key是数据库里面表的字段
	 * @param pageNow
	 *            当前页
	 * @param pageSize
	 *            每页条数
	 * */
	public Cursor findByPageNotLike(String[] key, String[] value,
			String[] orders, boolean isAsc, int pageNow, int pageSize) {
		// orders and isAsc are not forwarded; DBHelper gets null and fixed flags. The only
		// difference from findByPageIsLike is false here where that method passes true. Note that
		// pageSize is passed before pageNow.
		Cursor cursor = DBHelper.findToTableWhereAndPage(db, TABLE, key,
				value, null, false, true, pageSize, pageNow);
		return cursor;
	}

	/**
	 * 分页返回查询到的数据,条件查询有值的条件，以like为查找依据,传null为查找所有key的数据. key是数据库里面表的字段
	 * @param pageNow
	 *            当前页
	 * @param pageSize
	 *            每页条数
	 * */
	public Cursor findByPageIsLike(String[] key, String[] value,
			String[] orders, boolean isAsc, int pageNow, int pageSize) {
		Cursor cursor = DBHelper.findToTableWhereAndPage(db, TABLE, key,
				value, null, true, true, pageSize, pageNow);
		return cursor;
	}
	
	/**
	 * 根据条件和值进行精确查询.返回查找到的所有数据的条数. key是数据库里面表的字段
	 */
	public int findCountNotLike(String[] key, String[] value) {
		int count = 0;
		Cursor cursor = DBHelper.findCountToTableWhere(db, TABLE, key, value,
				null, false, true);
		// A null cursor, or one with no first row, leaves the count at 0.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws IllegalArgumentException if the result has no
				// column named exactly count(*).
				count = cursor.getInt(cursor.getColumnIndexOrThrow("count(*)"));
			}
		}
		return count;
	}
	
	/**
	 * 根据条件和值进行模糊查询.返回查找到的所有数据的条数. key是数据库里面表的字段
	 */
	public int findCountIsLike(String[] key, String[] value) {
		int count = 0;
		Cursor cursor = DBHelper.findCountToTableWhere(db, TABLE, key, value,
				null, true, true);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				count = cursor.getInt(cursor.getColumnIndexOrThrow("count(*)"));
			}
		}
		return count;
	}

}
