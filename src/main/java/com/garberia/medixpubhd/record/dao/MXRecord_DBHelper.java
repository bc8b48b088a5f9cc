/*
 * Keeps one process-wide SQLite connection for the record database and builds SQL text for
 * inserts, updates, deletes, filtered and paged queries, date-window averages and schema changes.
 * The first getInstance call runs the private constructor, which makes sure the database file can
 * be opened, copying it from a class-path resource when it cannot, and leaves the shared static db
 * open. The query and statement methods run against that static db, so getInstance must be called
 * before any of them. Query builders start with "where 1=1" and "order by 1=1" so each later
 * filter can begin with " and " and each sort column with a comma. Methods returning a Cursor
 * catch exceptions, log them and return null, while the write methods let SQL errors propagate.
 */
package com.garberia.medixpubhd.record.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garberia.medixpubhd.util.MyDateUtil;
import com.garberia.medixpubhd.util.dao.SQLUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The open-helper callbacks are bound to version 1 and an empty onCreate; the schema comes from
 * the copied file and from the column-adding helpers below.
 */
public class MXRecord_DBHelper extends SQLiteOpenHelper {
	/**
	 * Directory prefix; paths are built as DB_PATH + DB_NAME with no separator added, so this
	 * value must end with one.
	 */
	private static String DB_PATH = MXRecord_SetData.DB_PATH;
	private static MXRecord_DBHelper dbHelper;
	/**
	 * Shared connection used by every instance and static query method; set by checkDataBase when
	 * the file opens, or by createDataBase after a copy.
	 */
	private static SQLiteDatabase db;
	private static String DB_NAME = MXRecord_SetData.DATATBASE_NAME;
	private Context myContext;

	/**
	 * Private so callers go through getInstance; runs createDataBase before returning, so the
	 * static db is ready by the time the instance is handed out.
	 */
	private MXRecord_DBHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		/**
		 * 创建数据库文件
		 */
		createDataBase(this, context);

	}

	/**
	 * Lazily builds the single helper; after the first call the context argument is ignored and
	 * the same object is returned.
	 */
	public static MXRecord_DBHelper getInstance(Context context) {
		if (dbHelper != null) {
			return dbHelper;
		} else {
			dbHelper = new MXRecord_DBHelper(context);
			return dbHelper;
		}
	}

	/**
	 * Checks for an openable database file and, if there is none, copies the bundled file, opens
	 * it through the helper and checks again. The second checkDataBase returns true whenever the
	 * static db is non-null, which getReadableDatabase has just set, so the recursion stops after
	 * one extra level.
	 */
	private static void createDataBase(MXRecord_DBHelper dbHelper,
			Context context) {
		boolean dbExist = checkDataBase();
		if (!dbExist) {
			copydatabase(context);
			db = dbHelper.getReadableDatabase();
			if (db != null) {
				createDataBase(dbHelper, context);
			}
		}
	}

	/**
	 * Returns true when the static db is non-null after trying to open DB_PATH + DB_NAME
	 * read-write. If the directory is missing it is created and no open is tried; an open failure
	 * is swallowed, leaving db as it was.
	 */
	private static boolean checkDataBase() {
		boolean checkdb = false;

		File dbfile = new File(DB_PATH);
		if (!dbfile.exists()) {
			// mkdir creates only the last path level, so the parent directories must already
			// exist.
			dbfile.mkdir();
		} else {
			try {
				String myPath = DB_PATH + DB_NAME;
				db = SQLiteDatabase.openDatabase(myPath, null,
						SQLiteDatabase.OPEN_READWRITE);
			} catch (SQLiteException e) {
				// database doesn't exist yet.
			}
		}
		if (db != null) {
			checkdb = true;
		}
		return checkdb;
	}

	/**
	 * Streams the resource named DB_NAME from the class loader into DB_PATH + DB_NAME in 2048-byte
	 * chunks, replacing any file there. An IOException is only logged, so createDataBase goes on
	 * to open whatever was written.
	 */
	private static void copydatabase(Context context) {
		try {
			InputStream myInput = context.getClassLoader()
					.getResourceAsStream(DB_NAME);
			String outFileName = DB_PATH + DB_NAME;
			OutputStream myOutput = new FileOutputStream(outFileName);

			byte[] buffer = new byte[2048];

			int length;
			// read returns -1 at end of stream, and the > 0 test stops the loop on that.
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

	/**
	 * 版本升级修改字段
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Reads the current columns of MX_Record_Daily through a select on the shared db, then
		// adds Score and Style as int columns when no existing column matches them.
		String table = "MX_Record_Daily";
		Cursor cursor = findToTableAndOrderBy(table, null, false);
		if (cursor != null) {
			// 判断表中是否有需要添加的字段名
			String[] targetColumnNames = { "Score", "Style" };
			String[] DBcolumnNames = cursor.getColumnNames();
			for (String targetColumnName : targetColumnNames) {
				boolean hasTargetColumnName = false;
				for (String DBcolumnName : DBcolumnNames) {
					// SQLite treats column names without regard to case, so the match ignores case
					// to avoid adding a duplicate column.
					if (targetColumnName.equalsIgnoreCase(DBcolumnName)) {
						hasTargetColumnName |= true;
					} else {
						hasTargetColumnName |= false;
					}
				}
				if (!hasTargetColumnName) {
					// 在table表中添加targetColumnName字段
					StringBuffer sql = new StringBuffer();
					sql.append(" alter table ");
					sql.append(table);
					sql.append(" add ");
					sql.append(targetColumnName);
					sql.append(" int");
					Log.v("test", "_sql.toString():" + sql.toString());
					// The alter runs on the database handed to onUpgrade.
					db.execSQL(sql.toString());
				}
			}

		}
	}

	/**
	 * Selects all columns of table, optionally ordered. With orders {"A","B"} and asc false the
	 * text becomes "select * from T order by 1=1 ,A desc ,B desc "; the constant first key is
	 * equal for every row, so the listed columns decide the order. A null orders gives no order by
	 * clause, and asc applies to all columns alike.
	 */
	public Cursor findToTableAndOrderBy(String table, String[] orders,
			boolean asc) {
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select * from ");
			sql.append(table);
			if (orders != null) {
				sql.append(" order by 1=1 ");
				for (int i = 0; i < orders.length; i++) {
					sql.append(",");
					sql.append(orders[i]);
					if (!asc) {
						sql.append(" desc ");
					}
				}
			}
			Log.v("test", "_sql.toString():" + sql.toString());
			cursor = db.rawQuery(sql.toString(), null);
		} catch (Exception _e) {
			Log.e("test", "findToTable_e.getMessage():" + _e.getMessage());
		}

		return cursor;
	}

	/**
	 * 数据库中所有字段
	 * 
	 * @param cursor
	 * @return
	 */
	public static String getDB_columnNamesToLoghasDoubleQuote(Cursor cursor) {
		// Builds "\"A\",\"B\"," for columns A and B, keeping the trailing comma; the list is
		// produced only if moveToFirst succeeds, so an empty result yields "" and a non-empty one
		// is left on its first row.
		String[] columnNames = cursor.getColumnNames();
		StringBuffer buffer = new StringBuffer();
		if (cursor.moveToFirst()) {
			for (String string : columnNames) {
				buffer.append("\"");
				buffer.append(string);
				buffer.append("\"");
				buffer.append(",");
			}
		}
		return buffer.toString();
	}

	public static String getDB_columnNamesToLogDoSQL(String _string,
			Cursor cursor) {

		// Like the quoted variant but puts _string before each name: prefix "t." with columns A
		// and B gives "t.A,t.B,"; an empty result gives "".
		String[] columnNames = cursor.getColumnNames();
		StringBuffer buffer = new StringBuffer();
		if (cursor.moveToFirst()) {
			for (String string : columnNames) {
				buffer.append(_string);
				buffer.append(string);
				buffer.append(",");
			}
		}
		return buffer.toString();
	}

	/**
	 * 数据库中所有字段
	 * 
	 * @param cursor
	 * @return
	 */
	public static String getDB_columnNamesToLog(Cursor cursor) {

		// Emits "private A ;private B ;" for columns A and B, with nothing between entries, and ""
		// when the cursor has no rows.
		String[] columnNames = cursor.getColumnNames();
		StringBuffer buffer = new StringBuffer();
		if (cursor.moveToFirst()) {
			for (String string : columnNames) {
				buffer.append("private ");
				buffer.append(string);
				buffer.append(" ;");
			}
		}
		return buffer.toString();
	}

	/**
	 * SQL语句循环按排序的更新条件语
	 * 
	 * @param string
	 * @return
	 */
	public static String getSeq(String col, String string) {

		// Turns a comma list into a CASE that ranks col by position: col "_id" with "3,1,2" gives
		// " case _id  when 3 then 1 when 1 then 2 when 2 then 3 else 2 end ", where else reuses
		// the last listed value. A list with no comma returns col unchanged, and items are pasted
		// into the SQL as written.
		String[] temp = string.split(",");
		if (temp.length > 1) {
			StringBuilder _seq = new StringBuilder();
			_seq.append(" case " + col + " ");
			for (int i = 0; i < temp.length; i++) {
				if (i < temp.length - 1) {
					_seq.append(" when " + temp[i] + " then " + (i + 1));
				} else {
					_seq.append(" when " + temp[i] + " then " + (i + 1));
					_seq.append(" else " + temp[i] + " end ");
				}
			}
			col = _seq.toString();
		}
		return col;
	}

	/**
	 * 数据库添加信息
	 * 
	 * @param keyStrings
	 *            ,valueStrings
	 */
	public void addDataToDB(String table, String[] keyStrings,
			String[] valueStrings) {
		// CreatedDate and UpdatedDate both get this one formatted timestamp, bound as ?1 and ?2.
		String _dateStr = MyDateUtil.getDateFormatToString(null);
		Log.v("test", "_dateStr:" + _dateStr);
		for (int i = 0; i < keyStrings.length; i++) {
		}
		StringBuffer _sql = new StringBuffer();
		_sql.append("insert into ");
		_sql.append(table + " ");
		_sql.append("(");
		_sql.append("CreatedDate,UpdatedDate,");
		// The column list follows keyStrings and the placeholder list follows valueStrings, so the
		// two arrays must be equal length and in the same order. Keys {"A","B"} with values
		// {"x","y"} give "insert into T (CreatedDate,UpdatedDate,A,B) values(?1,?2,?3,?4) " bound
		// to date, date, x, y.
		for (int i = 0; i < keyStrings.length; i++) {
			_sql.append(keyStrings[i]);
			if (i + 1 < keyStrings.length) {
				_sql.append(",");
			}
		}
		_sql.append(") ");
		_sql.append("values(");
		_sql.append("?1,?2,");
		// The comma goes after every placeholder but the last, whose index is valueStrings.length
		// + 2.
		for (int i = 3; i < valueStrings.length + 3; i++) {
			_sql.append("?" + (i));
			if (i < valueStrings.length + 2) {
				_sql.append(",");
			}
		}
		_sql.append(") ");
		Log.v("test", "_sql.toString():" + _sql.toString());
		List<String> list = new ArrayList<String>();
		list.add(_dateStr);
		list.add(_dateStr);
		for (String _str : valueStrings) {
			list.add(_str);
		}
		String[] values = new String[list.size()];
		values = list.toArray(values);
		db.execSQL(_sql.toString(), values);
	}

	/**
	 * 更新时间
	 * 
	 * @param table
	 * @param id
	 */
	public void updateUpdatedDate(String table, int id) {
		// Stamps UpdatedDate on the row whose _id equals id; the date is bound while the id is
		// concatenated into the text.
		String _dateStr = MyDateUtil.getDateFormatToString(null);
		StringBuffer _sql = new StringBuffer();
		_sql.append("update ");
		_sql.append(table);
		_sql.append(" set ");
		_sql.append(" UpdatedDate=?1 ");
		_sql.append(" where _id=" + id);
		db.execSQL(_sql.toString(), new String[] { _dateStr });
	}

	/**
	 * 更新数据库信息
	 * 
	 * @param keyStrings
	 *            ,valueStrings
	 */
	public void updateColumnnames(String table, String[] keyStrings,
			String[] valueStrings, int id) {
		// Keys {"A","B"} with id 7 give "update T set A=?1,B=?2 where _id=7", and valueStrings
		// binds to ?1, ?2 by position, so it needs one value per key.
		StringBuffer _sql = new StringBuffer();
		_sql.append("update ");
		_sql.append(table);
		_sql.append(" set ");
		for (int i = 0; i < keyStrings.length; i++) {
			_sql.append(keyStrings[i]);
			_sql.append("=");
			_sql.append("?" + (i + 1));
			if (i + 1 < keyStrings.length) {
				_sql.append(",");
			}
		}
		_sql.append(" where _id=" + id);
		Log.v("test", "updateColumnnames_sql.toString():" + _sql.toString());

		db.execSQL(_sql.toString(), valueStrings);
	}

	/**
	 * Returns all columns of rows matching each condition[i] against values[i], exactly by default
	 * or as a substring when like is true. The loop runs values.length times, so condition needs
	 * at least that many names. orders must be non-null: a null array throws inside the try and
	 * the method returns null.
	 */
	public Cursor findToTableWhere(String table, String[] condition,
			String[] values, String[] orders, boolean like, boolean asc) {
		Cursor cursor = null;
		try {
			StringBuilder _sql = new StringBuilder();
			_sql.append("select * from ");
			_sql.append(table);
			_sql.append(" where 1=1 ");
			if (condition != null && values != null) {
				if (!like) {
					for (int i = 0; i < values.length; i++) {
						_sql.append(" and ");
						_sql.append(condition[i]);
						_sql.append("=?");
					}
				} else {
					for (int i = 0; i < values.length; i++) {
						_sql.append(" and ");
						_sql.append(condition[i]);
						// '%'||?||'%' adds the wildcards in SQL, so the caller passes the plain
						// text; any % or _ inside it still acts as a wildcard.
						_sql.append(" like '%'||?||'%'");
					}
				}
			}
			_sql.append(" order by 1=1 ");
			for (int i = 0; i < orders.length; i++) {
				_sql.append(",");
				_sql.append(orders[i]);
				if (!asc) {
					_sql.append(" desc ");
				}
			}
			// When condition is set but values is null, no placeholders were added and null is
			// bound, so the counts still agree.
			cursor = db.rawQuery(_sql.toString(), condition != null ? values : null);
		} catch (Exception _e) {
			Log.e("test", "findToTable_e.getMessage():" + _e.getMessage());
		}
		return cursor;
	}

	/**
	 * Same filtering and ordering as findToTableWhere, restricted to one page of rows.
	 */
	public Cursor findToTableWhereAndPage(String table, String[] condition,
			String[] values, String[] orders, boolean like,
			boolean asc, int rows, int page) {
		Cursor cursor = null;
		try {
			StringBuilder _sql = new StringBuilder();
			_sql.append("select * from ");
			_sql.append(table);
			_sql.append(" where 1=1 ");
			if (condition != null && values != null) {
				if (!like) {
					for (int i = 0; i < values.length; i++) {
						_sql.append(" and ");
						_sql.append(condition[i]);
						_sql.append("=?");
					}
				} else {
					for (int i = 0; i < values.length; i++) {
						_sql.append(" and ");
						_sql.append(condition[i]);
						_sql.append(" like '%'||?||'%'");
					}
				}
			}
			_sql.append(" order by 1=1 ");
			for (int i = 0; i < orders.length; i++) {
				_sql.append(",");
				_sql.append(orders[i]);
				if (!asc) {
					_sql.append(" desc ");
				}
			}
			// page is 1-based: rows 10 and page 3 give " limit 20,10", skipping 20 rows and
			// returning the next 10.
			_sql.append(" limit " + ((page - 1) * rows) + "," + rows);
			Log.v("test", "findToTableWhereAndPage_sql.toString():"
					+ _sql.toString());
			cursor = db.rawQuery(_sql.toString(), condition != null ? values : null);
		} catch (Exception _e) {
			Log.e("test", "findToTableWhereAndPage_e.getMessage():"
					+ _e.getMessage());
		}

		return cursor;
	}

	/**
	 * Paged query that also exposes searchTime, the date part of RecordDate as 'YYYY-MM-DD' text,
	 * and filters on it through getSQLByTime before the condition filters.
	 */
	public Cursor findToTableWhereAndPageByTime(String startTime, String endTime,
			int timeChoose, String table, String[] condition, String[] values,
			String[] orders, boolean like, boolean asc, int rows, int page) {

		Cursor cursor = null;
		try {
			StringBuilder _sql = new StringBuilder();
			// SQLite lets WHERE refer to the searchTime alias, which the appended between clause
			// relies on.
			_sql.append("select *,strftime('%Y-%m-%d',RecordDate)AS searchTime from ");
			_sql.append(table);
			_sql.append(" where 1=1 ");
			// The time clause has no placeholders of its own, so values still bind to the
			// condition markers in order.
			getSQLByTime(timeChoose, startTime, endTime, _sql);
			if (condition != null && values != null) {
				if (!like) {
					for (int i = 0; i < values.length; i++) {
						_sql.append(" and ");
						_sql.append(condition[i]);
						_sql.append("=?");
					}
				} else {
					for (int i = 0; i < values.length; i++) {
						_sql.append(" and ");
						_sql.append(condition[i]);
						_sql.append(" like '%'||?||'%'");
					}
				}
			}
			_sql.append(" order by 1=1 ");
			for (int i = 0; i < orders.length; i++) {
				_sql.append(",");
				_sql.append(orders[i]);
				if (!asc) {
					_sql.append(" desc ");
				}
			}
			_sql.append(" limit " + ((page - 1) * rows) + "," + rows);
			Log.v("test", "findToTableWhereAndPage_sql.toString():"
					+ _sql.toString());
			cursor = db.rawQuery(_sql.toString(), condition != null ? values : null);
		} catch (Exception _e) {
			Log.e("test", "findToTableWhereAndPage_e.getMessage():"
					+ _e.getMessage());
		}

		return cursor;

	}

	/**
	 * 查询范围赋值
	 * 
	 * @param timeChoose
	 * @param startTime
	 * @param endTime
	 * @param _sql
	 */
	public void getSQLByTime(int timeChoose, String startTime, String endTime,
			StringBuilder _sql) {
		MyDateUtil.formateDate2(new Date());
		// Choices 1, 2 and 3 append the same inclusive range, with endTime as the lower and
		// startTime as the upper bound, so endTime must not be later than startTime or no row
		// matches; any other choice adds no time filter. searchTime is compared as text, so the
		// bounds need the same zero-padded 'YYYY-MM-DD' form, and both are quoted into the SQL,
		// not bound.
		switch (timeChoose) {
		case 1:
			_sql.append(" and searchTime between  '" + endTime
					+ "' and '" + startTime + "' ");
			break;
		case 2:
			_sql.append(" and searchTime between  '" + endTime
					+ "' and '" + startTime + "' ");
			break;
		case 3:
			_sql.append(" and searchTime between  '" + endTime
					+ "' and '" + startTime + "' ");
			break;
		default:
			break;
		}
	}

	/**
	 * 删除
	 * 
	 */
	public void deleteDataToDB(String table, int id) {
		// Deletes the row with this _id, bound as ?1 from an Integer array; matching no row is not
		// an error.
		StringBuffer _sql = new StringBuffer();
		_sql.append("delete from ");
		_sql.append(table);
		_sql.append(" where 1=1 ");
		_sql.append(" and _id=?1");
		db.execSQL(_sql.toString(), new Integer[] { id });
	}

	/**
	 * cursor是否有数据
	 * 
	 */
	public static boolean isExistData(Cursor cursor) {
		// True only for a non-null cursor with at least one row; the cursor position is not
		// changed.
		boolean b = false;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				b = true;
			}
		}
		return b;
	}

	/**
	 * 查询指定日期范围数值的平均值（血糖）
	 * 
	 * @param table
	 * @param endherp
	 * @param tag
	 * @param periodTag
	 *            周期tag 0 空腹 1 餐后
	 * @return
	 */
	public Cursor findAvgBGByTime(String table, String endherp, int tag,
			int periodTag, int bid) {
		// Averages BG over user bid's rows whose searchTime lies in a window ending at endherp and
		// whose Duration matches periodTag. With no group by the result is one aggregate row.
		Cursor cursor = null;
		try {
			StringBuilder _sql = new StringBuilder();
			_sql.append("select _id,Duration,avg(BG)as avgBG ,RecordDate,strftime('%Y-%m-%d',RecordDate)AS searchTime from ");
			_sql.append(table);
			_sql.append(" where 1=1 ");
			_sql.append(" and UserId=" + bid);
			// tag 1 is endherp alone, since "-0 day" leaves the date unchanged; tag 2 is that day
			// and the six before it; tag 3 reaches back one calendar month; any other tag adds no
			// date filter. date() yields 'YYYY-MM-DD', so endherp should use that form to compare
			// with searchTime, and it is pasted in, not bound.
			if (tag == 1) {
				_sql.append(" and searchTime between  date('" + endherp
						+ "','-" + 0 + " day') and '" + endherp + "'");
			}
			if (tag == 2) {
				_sql.append(" and searchTime between  date('" + endherp
						+ "','-" + 6 + " day') and '" + endherp + "'");
			}
			if (tag == 3) {
				_sql.append(" and searchTime between  date('" + endherp
						+ "','-" + 1 + " months') and '" + endherp + "'");
			}
			// periodTag 0 selects Duration '0'; every other value, not only 1, selects Duration
			// '1'.
			if (periodTag == 0) {
				_sql.append(" and Duration = '0'");
			} else {
				_sql.append(" and Duration = '1'");
			}
			cursor = db.rawQuery(_sql.toString(), null);
		} catch (Exception _e) {
			Log.e("test", "findToTable_e.getMessage():" + _e.getMessage());
		}
		return cursor;
	}

	/**
	 * 查询血糖最新的13条记录点
	 * 
	 * @param table
	 * @param bid
	 * @return
	 */
	public Cursor findTop13BG(String table, int bid) {
		// Newest 13 rows for user bid: CreatedDate descending, ties broken by ascending _id, limit
		// 0,13, with the date part of RecordDate added as newRecordDate.
		Cursor cursor = null;
		try {
			StringBuilder _sql = new StringBuilder();
			String userid = " and UserId=" + bid;
			_sql.append("select *,strftime('%Y-%m-%d',RecordDate)AS newRecordDate from "
					+ table
					+ " where 1=1 "
					+ userid
					+ " order by CreatedDate desc ,_id limit 0,13");
			cursor = db.rawQuery(_sql.toString(), null);
		} catch (Exception _e) {
			Log.e("test", "findToTable_e.getMessage():" + _e.getMessage());
		}
		return cursor;
	}

	/**
	 * 查询血压范围数值的平均值
	 * 
	 * @param table
	 * @param endherp
	 * @param tag
	 * @return
	 */
	public Cursor findAvgBPByTime(String table, String endherp, int tag, int bid) {
		// Same window rules as findAvgBGByTime, averaging SBP, DBP and HeartRate, with no Duration
		// filter.
		Cursor cursor = null;
		try {
			StringBuilder _sql = new StringBuilder();
			_sql.append("select _id,avg(SBP)as avgSBP,avg(DBP)as avgDBP,avg(HeartRate)as avgHeartRate ,strftime('%Y-%m-%d',RecordDate)AS searchTime from ");
			_sql.append(table);
			_sql.append(" where 1=1 ");
			_sql.append(" and UserId=" + bid);
			if (tag == 1) {
				_sql.append(" and searchTime between  date('" + endherp
						+ "','-" + 0 + " day') and '" + endherp + "'");
			}
			if (tag == 2) {
				_sql.append(" and searchTime between  date('" + endherp
						+ "','-" + 6 + " day') and '" + endherp + "'");
			}
			if (tag == 3) {
				_sql.append(" and searchTime between  date('" + endherp
						+ "','-" + 1 + " months') and '" + endherp + "'");
			}
			cursor = db.rawQuery(_sql.toString(), null);
		} catch (Exception _e) {
			Log.e("test", "findToTable_e.getMessage():" + _e.getMessage());
		}
		return cursor;
	}

	/**
	 * 查询血压最新的13条记录点
	 * 
	 * @param table
	 * @param bid
	 * @return
	 */
	public Cursor findTop13BP(String table, int bid) {
		// Builds text identical to findTop13BG, so the table argument alone decides which readings
		// come back.
		Cursor cursor = null;
		try {
			StringBuilder _sql = new StringBuilder();
			String userid = " and UserId=" + bid;
			_sql.append("select *,strftime('%Y-%m-%d',RecordDate)AS newRecordDate from "
					+ table
					+ " where 1=1 "
					+ userid
					+ " order by CreatedDate desc ,_id limit 0,13");

			cursor = db.rawQuery(_sql.toString(), null);
		} catch (Exception _e) {
			Log.e("test", "findToTable_e.getMessage():" + _e.getMessage());
		}
		return cursor;
	}

	public Cursor findCountToTableWhere(String table, String[] condition,
			String[] values, String[] orders, boolean like, boolean asc) {
		// Counts matching rows; unlike findToTableWhere it accepts null orders, and ordering a
		// one-row aggregate changes nothing. A non-null condition with null values throws inside
		// the try and returns null. The column is named count(*), which updateTableItem reads by
		// that name.
		Cursor cursor = null;
		try {
			StringBuilder _sql = new StringBuilder();
			_sql.append("select count(*) from ");
			_sql.append(table);
			_sql.append(" where 1=1 ");
			if (!like) {
				if (condition != null) {
					for (int i = 0; i < values.length; i++) {
						_sql.append(" and ");
						_sql.append(condition[i]);
						_sql.append("=?");
					}
				}
			} else {
				if (condition != null) {
					for (int i = 0; i < values.length; i++) {
						_sql.append(" and ");
						_sql.append(condition[i]);
						_sql.append(" like '%'||?||'%'");
					}
				}
			}
			_sql.append(" order by 1=1 ");
			if (orders != null) {
				for (int i = 0; i < orders.length; i++) {
					_sql.append(",");
					_sql.append(orders[i]);
					if (!asc) {
						_sql.append(" desc ");
					}
				}
			}
			cursor = db.rawQuery(_sql.toString(), condition != null ? values : null);

		} catch (Exception _e) {
			Log.e("test", "findToTable_e.getMessage():" + _e.getMessage());
		}

		return cursor;
	}

	public Cursor findCountToTableWhereByTime(String startTime, String endTime,
			int timeChoose, String table, String[] condition, String[] values,
			String[] orders, boolean like, boolean asc) {

		// Count plus searchTime, filtered by getSQLByTime and then by the conditions; the count
		// comes back as a single aggregate row.
		Cursor cursor = null;
		try {
			StringBuilder _sql = new StringBuilder();
			_sql.append("select count(*),strftime('%Y-%m-%d',RecordDate)AS searchTime from ");
			_sql.append(table);
			_sql.append(" where 1=1 ");
			getSQLByTime(timeChoose, startTime, endTime, _sql);
			if (!like) {
				if (condition != null) {
					for (int i = 0; i < values.length; i++) {
						_sql.append(" and ");
						_sql.append(condition[i]);
						_sql.append("=?");
					}
				}
			} else {
				if (condition != null) {
					for (int i = 0; i < values.length; i++) {
						_sql.append(" and ");
						_sql.append(condition[i]);
						_sql.append(" like '%'||?||'%'");
					}
				}
			}
			_sql.append(" order by 1=1 ");
			if (orders != null) {
				for (int i = 0; i < orders.length; i++) {
					_sql.append(",");
					_sql.append(orders[i]);
					if (!asc) {
						_sql.append(" desc ");
					}
				}
			}
			Log.v("test", "findCountToTableWhereByTime_sql.toString():"
					+ _sql.toString());
			cursor = db.rawQuery(_sql.toString(), condition != null ? values : null);
		} catch (Exception _e) {
			Log.e("test", "findToTable_e.getMessage():" + _e.getMessage());
		}
		return cursor;

	}

	/**
	 * test
	 * 
	 * @return
	 */
	public Cursor test() {
		// Fixed query on MX_Record_BG with hard-coded RecordDate text bounds; the SQL is logged at
		// error level.
		Cursor cursor = null;
		try {
			StringBuilder _sql = new StringBuilder();
			_sql.append("select _id,BG ,RecordDate from MX_Record_BG "
					+ "where RecordDate >  '2012-8-28' and "
					+ "RecordDate <= '2012-9-29'");
			Log.e("test", "sql:" + _sql.toString());
			cursor = db.rawQuery(_sql.toString(), null);
		} catch (Exception _e) {
			Log.e("test", "findToTable_e.getMessage():" + _e.getMessage());
		}
		return cursor;
	}

	/**
	 * 区别数据库中是否已经存在新增字段名称，如果不存在。新建字段
	 * 
	 * @param table
	 * @param targetColumnNames
	 * @param targetColumnTypes
	 * @param context
	 */
	public static void updateDBColumnNames(String table,
			String[] targetColumnNames, String[] targetColumnTypes,
			Context context) {
		// The column check and the additions use the singleton's shared connection.
		MXRecord_DBHelper dbHelper = MXRecord_DBHelper.getInstance(context);
		// No rows are needed: getColumnNames reports the table's columns even when the result is
		// empty.
		Cursor cursor = dbHelper.findToTableAndOrderBy(table, null, false);
		// 判断表中是否有需要添加的字段名
		String[] DBcolumnNames = cursor.getColumnNames();

		// targetColumnTypes is read at the same index, so it must be at least as long as
		// targetColumnNames. A name already present in any letter case is skipped, so repeated
		// calls add nothing.
		for (int j = 0; j < targetColumnNames.length; j++) {
			String targetColumnName = targetColumnNames[j];
			String targetColumnType = targetColumnTypes[j];
			boolean hasTargetColumnName = false;
			for (String DBcolumnName : DBcolumnNames) {
				boolean b = targetColumnName.equalsIgnoreCase(DBcolumnName);
				hasTargetColumnName |= b;
			}
			if (!hasTargetColumnName) {
				// 在table表中添加targetColumnName字段
				dbHelper.alterColumnName(table, targetColumnName,
						targetColumnType);
			}
		}

	}

	/**
	 * 表中条目数超过10条时，删除多余条目并重排条目顺序
	 * 
	 * @param table
	 * @param context
	 */
	public static void updateTableItem(String table, Context context) {
		// Counts rows in table and, only past 10, runs three fixed statements on MX_Record_Item
		// and MX_Record_User whichever table was named.
		MXRecord_DBHelper dbHelper = MXRecord_DBHelper.getInstance(context);
		Cursor cursor = dbHelper.findCountToTableWhere(table, null, null, null,
				false, false);
		int count = 0;
		if (cursor != null && cursor.moveToFirst()) {
			count = cursor.getInt(cursor.getColumnIndexOrThrow("count(*)"));
			Log.v("test", "count:" + count);
		}
		if (count > 10) {
			String sql1 = "delete from  MX_Record_Item where _id in(4,5);";
			String sql2 = "update   MX_Record_Item set _id=_id-2 where _id>=6;";
			String sql3 = "update   MX_Record_User set ItemOrder='1,2,3,4,5,6,7,8,9,10';";
			// The delete runs first so ids 4 and 5 are free when ids 6 and 7 move down into them.
			// With ids 1 to 12 the steps leave 1 to 10, matching the ItemOrder string the third
			// statement sets.
			db.execSQL(sql1);
			db.execSQL(sql2);
			db.execSQL(sql3);
		}
	}

	/**
	 * 数据库添加字段
	 * 
	 * @param table
	 * @param targetColumnName
	 * @param targetColumnTypes
	 */
	public void alterColumnName(String table, String targetColumnName,
			String targetColumnTypes) {

		// 在table表中添加targetColumnName字段
		StringBuffer sql = SQLUtils.updateColumnNameToTable(table,
				targetColumnName, targetColumnTypes);
		Log.v("test", "_sql.toString():" + sql.toString());

		// Runs the statement SQLUtils builds from the table, column name and type on the shared
		// connection; errors are not caught here.
		db.execSQL(sql.toString());

	}
}
