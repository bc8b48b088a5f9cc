/*
 * Builds SQL text as StringBuffer values for a SQLite database (it uses strftime and
 * autoincrement). The statements cover filtered, ordered and paged selects, counts, table creation
 * and column addition, inserts, updates by _id and deletes. Each builder works on its own. The
 * time-ranged variants share getSQLByTime to add a searchTime range, and every quoted filter value
 * goes through escapeLiteral. Each WHERE starts as "where 1=1" and each ORDER BY as "order by
 * 1=1", so later pieces can always begin with " and " or ",". Inserts and updates use numbered ?
 * placeholders that the caller binds.
 */
package com.garberia.medixpubhd.util.dao;

import com.garberia.medixpubhd.util.MyDateUtil;

import java.util.Date;

/**
 * @description 常用的sql生成工具
 */
public class SQLUtils
{
	
	/**
	 * @description 获取查询SQL
	 */
	public static StringBuffer getSelectByOrder(String table, String[] orders,
			boolean asc)
	{
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ");
		sql.append(table);
		if (orders != null)
		{
			// The constant 1=1 is the first sort key, so every real column can be prefixed with a
			// comma without special-casing the first one.
			sql.append(" order by 1=1 ");
			for (int i = 0; i < orders.length; i++)
			{
				sql.append(",");
				sql.append(orders[i]);
				// desc
				if (!asc)
				{
					// The asc flag applies to every column, so mixed directions are not possible:
					// orders {"a","b"} with asc false gives "order by 1=1 ,a desc ,b desc ".
					sql.append(" desc ");
				}
			}
		}
		return sql;
	}
	
	/**
	 * @description 获取查询SQL
	 */
	public static StringBuffer getSelectByWhereAndOrder(String table,
			String[] condition, String[] values, String[] orders,
			boolean isLike, boolean isAsc)
	{
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ");
		sql.append(table);
		sql.append(" where 1=1 ");
		// Filters are added only when both arrays are non-null. Pairs are matched by index and the
		// loop runs over values.length, so condition must have at least as many entries as values.
		if (condition != null && values != null)
		{
			if (!isLike)
			{
				for (int i = 0; i < values.length; i++)
				{
					sql.append(" and ");
					sql.append(condition[i]);
					sql.append("=");
					// The value is quoted as a string literal; escapeLiteral doubles embedded
					// quotes, so O'Brien becomes 'O''Brien'.
					sql.append("'" + escapeLiteral(values[i]) + "'");
				}
			}
			else
			{
				for (int i = 0; i < values.length; i++)
				{
					sql.append(" and ");
					sql.append(condition[i]);
					// The value is wrapped in % on both sides, giving a contains-match: name and
					// "li" produce " and name like '%li%'".
					sql.append(" like '%");
					sql.append(escapeLiteral(values[i]) + "%'");
				}
			}
		}
		sql.append(" order by 1=1 ");
		if (orders != null)
		{
			for (int i = 0; i < orders.length; i++)
			{
				sql.append(",");
				sql.append(orders[i]);
				// desc
				if (!isAsc)
				{
					sql.append(" desc ");
				}
			}
		}
		return sql;
	}
	
	public static StringBuffer getSelectByWhereAndPage(String table, String col,
			String condition, String[] orders, boolean isAsc, int rows, int page)
	{
		StringBuffer sql = new StringBuffer();
		sql.append("select * ");
		// col is placed after "*" as an extra select expression, so it must be a valid expression
		// or alias, and it must not be null.
		sql.append(", " + col);
		sql.append(" from ");
		sql.append(table);
		sql.append(" where 1=1 ");
		if (condition != null)
		{
			// condition is appended as a complete SQL fragment; unlike the array-based builders,
			// nothing here is quoted or escaped.
			sql.append(" and " + condition);
		}
		sql.append(" order by 1=1 ");
		if (orders != null)
		{
			for (int i = 0; i < orders.length; i++)
			{
				sql.append(",");
				sql.append(orders[i]);
				// desc
				if (!isAsc)
				{
					sql.append(" desc ");
				}
			}
		}
		// Pages are 1-based and rows is the page size: page 3 with rows 10 yields "limit 20,10",
		// which skips 20 rows and returns 10.
		sql.append(" limit " + (page - 1) * rows + "," + rows);
		return sql;
	}
	
	
	/**
	 * @description 获取分页查询SQL
	 */
	public static StringBuffer getSelectByPage(String table,
			String[] condition, String[] values, String[] orders,
			boolean isLike, boolean isAsc, int rows, int page)
	{
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ");
		sql.append(table);
		sql.append(" where 1=1 ");
		if (condition != null && values != null)
		{
			if (!isLike)
			{
				for (int i = 0; i < values.length; i++)
				{
					sql.append(" and ");
					sql.append(condition[i]);
					sql.append("=");
					sql.append("'" + escapeLiteral(values[i]) + "'");
				}
			}
			else
			{
				for (int i = 0; i < values.length; i++)
				{
					sql.append(" and ");
					sql.append(condition[i]);
					sql.append(" like '%");
					sql.append(escapeLiteral(values[i]) + "%'");
				}
			}
		}
		sql.append(" order by 1=1 ");
		if (orders != null)
		{
			for (int i = 0; i < orders.length; i++)
			{
				sql.append(",");
				sql.append(orders[i]);
				// desc
				if (!isAsc)
				{
					sql.append(" desc ");
				}
			}
		}
		sql.append(" limit " + (page - 1) * rows + "," + rows);
		return sql;
	}
	
	
	
	/**
	 * @description 按时间段获取分页查询SQL
	 */
	public static StringBuffer getSelectByPageByTime(int timeChoose,
			String startTime, String endTime, String table, String[] condition,
			String[] values, String[] orders, boolean isLike, boolean isAsc,
			int rows, int page)
	{
		StringBuffer sql = new StringBuffer();
		// searchTime is derived from RecordDate as a yyyy-mm-dd string, which is the column that
		// getSQLByTime filters on, so the table must have a RecordDate column.
		sql.append("select *,strftime('%Y-%m-%d',RecordDate)AS searchTime from ");
		sql.append(table);
		sql.append(" where 1=1 ");
		// The time range is appended before the field filters; both are joined with " and ", so
		// their order does not change the result.
		getSQLByTime(timeChoose, startTime, endTime, sql);
		if (condition != null && values != null)
		{
			if (!isLike)
			{
				for (int i = 0; i < values.length; i++)
				{
					sql.append(" and ");
					sql.append(condition[i]);
					sql.append("=");
					sql.append("'" + escapeLiteral(values[i]) + "'");
				}
			}
			else
			{
				for (int i = 0; i < values.length; i++)
				{
					sql.append(" and ");
					sql.append(condition[i]);
					sql.append(" like '%");
					sql.append(escapeLiteral(values[i]) + "%'");
				}
			}
		}
		sql.append(" order by 1=1 ");
		if (orders != null)
		{
			for (int i = 0; i < orders.length; i++)
			{
				sql.append(",");
				sql.append(orders[i]);
				// desc
				if (!isAsc)
				{
					sql.append(" desc ");
				}
			}
		}
		sql.append(" limit " + (page - 1) * rows + "," + rows);
		return sql;
	}
	
	/**
	 * @description 获取查询总记录SQL
	 */
	public static StringBuffer getSelectCountByWhere(String table,
			String[] condition, String[] values, String[] orders,
			boolean isLike, boolean isAsc)
	{
		StringBuffer sql = new StringBuffer();
		sql.append("select count(*) from ");
		sql.append(table);
		sql.append(" where 1=1 ");
		// Unlike the select builders, this one checks only condition for null. values must
		// therefore be non-null whenever condition is.
		if (!isLike)
		{
			if (condition != null)
			{
				for (int i = 0; i < values.length; i++)
				{
					sql.append(" and ");
					sql.append(condition[i]);
					sql.append("=");
					sql.append("'" + escapeLiteral(values[i]) + "'");
				}
			}
		}
		else
		{
			if (condition != null)
			{
				for (int i = 0; i < values.length; i++)
				{
					sql.append(" and ");
					sql.append(condition[i]);
					sql.append(" like '%");
					sql.append(escapeLiteral(values[i]) + "%'");
				}
			}
		}
		// The ORDER BY clause is built exactly as in the select builders, even though a plain
		// count returns a single row.
		sql.append(" order by 1=1 ");
		if (orders != null)
		{
			for (int i = 0; i < orders.length; i++)
			{
				sql.append(",");
				sql.append(orders[i]);
				// desc
				if (!isAsc)
				{
					sql.append(" desc ");
				}
			}
		}
		return sql;
	}
	
	/**
	 * @description 获取查询总记录SQL
	 */
	public static StringBuffer getSelectCountByWhereByTime(int timeChoose,
			String startTime, String endTime, String table, String[] condition,
			String[] values, String[] orders, boolean isLike, boolean isAsc)
	{
		StringBuffer sql = new StringBuffer();
		// count(*) is selected together with the derived searchTime column so that getSQLByTime
		// can filter on it within the same statement.
		sql.append("select count(*),strftime('%Y-%m-%d',RecordDate)AS searchTime from ");
		sql.append(table);
		sql.append(" where 1=1 ");
		getSQLByTime(timeChoose, startTime, endTime, sql);
		if (!isLike)
		{
			if (condition != null)
			{
				for (int i = 0; i < values.length; i++)
				{
					sql.append(" and ");
					sql.append(condition[i]);
					sql.append("=");
					sql.append("'" + escapeLiteral(values[i]) + "'");
				}
			}
		}
		else
		{
			if (condition != null)
			{
				for (int i = 0; i < values.length; i++)
				{
					sql.append(" and ");
					sql.append(condition[i]);
					sql.append(" like '%");
					sql.append(escapeLiteral(values[i]) + "%'");
				}
			}
		}
		sql.append(" order by 1=1 ");
		if (orders != null)
		{
			for (int i = 0; i < orders.length; i++)
			{
				sql.append(",");
				sql.append(orders[i]);
				// desc
				if (!isAsc)
				{
					sql.append(" desc ");
				}
			}
		}
		return sql;
	}
	
	/**
	 * @description 获取创建表的sql
	 */
	public static StringBuffer getCreateTableSQL(String table,
			String[] columnNames, String[] columnTypes)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(" CREATE TABLE if not exists ");
		sb.append(table);
		sb.append("(");
		// Every table gets an autoincrementing _id as its first column. The table is created only
		// if it does not already exist.
		sb.append(" _id integer primary key autoincrement not null");
		if (columnNames != null)
		{
			for (int i = 0; i < columnNames.length; i++)
			{
				sb.append(",");
				sb.append(columnNames[i]);
				sb.append(" ");
				// columnTypes is indexed in step with columnNames, so it needs at least as many
				// entries.
				sb.append(columnTypes[i]);
			}
		}
		// Every table gets CreatedDate and UpdatedDate columns, which the insert builders always
		// fill first.
		sb.append(",CreatedDate datetime, UpdatedDate datetime");
		sb.append(")");
		return sb;
	}
	
	/**
	 * @description 获取创建表的sql---不带AutoIncrement属性
	 */
	public static StringBuffer getCreateTableSQLNoAutoincrement(String table,
			String[] columnNames, String[] columnTypes)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(" CREATE TABLE if not exists ");
		sb.append(table);
		sb.append("(");
		// Without autoincrement, SQLite may reuse the _id of deleted rows.
		sb.append(" _id integer primary key ");
		
		if (columnNames != null)
		{
			for (int i = 0; i < columnNames.length; i++)
			{
				sb.append(",");
				sb.append(columnNames[i]);
				sb.append(" ");
				sb.append(columnTypes[i]);
			}
		}
		sb.append(",CreatedDate datetime, UpdatedDate datetime");
		sb.append(")");
		return sb;
	}

	/**
	 * @description 获取插入的sql,自增量
	 */
	public static StringBuffer getInsertSQL(String table, String[] keys,
			String[] values)
	{
		StringBuffer sql = new StringBuffer();
		sql.append("insert into ");
		sql.append(table + " ");
		sql.append("(");
		// CreatedDate and UpdatedDate always take placeholders ?1 and ?2, so the caller binds both
		// timestamps before the field values.
		sql.append("CreatedDate,UpdatedDate,");
		
		for (int i = 0; i < keys.length; i++)
		{
			sql.append(keys[i]);
			if (i + 1 < keys.length)
			{
				sql.append(",");
			}
		}
		sql.append(") ");
		sql.append("values(");
		sql.append("?1,?2,");
		// Field placeholders start at ?3. With three values the loop yields ?3,?4,?5, and the last
		// one gets no trailing comma because 5 is not less than 3+2. keys and values must have the
		// same length so that columns and placeholders line up.
		for (int i = 3; i < values.length + 3; i++)
		{
			sql.append(("?" + i));
			if (i < values.length + 2)
			{
				sql.append(",");
			}
		}
		sql.append(") ");
		return sql;
	}
	
	
	/**
	 * @description 获取插入的sql,自增量
	 */
	public static StringBuffer getInsertSQLWithoutId(String table, String[] keys,
			String[] values)
	{
		StringBuffer sql = new StringBuffer();
		sql.append("insert into ");
		sql.append(table + " ");
		sql.append("(");
		sql.append("CreatedDate,UpdatedDate,");
		
		for (int i = 0; i < keys.length; i++)
		{
			sql.append(keys[i]);
			if (i + 1 < keys.length)
			{
				sql.append(",");
			}
		}
		sql.append(") ");
		sql.append("values(");
		sql.append("?1,?2,");
		// The statement is built exactly as in getInsertSQL: timestamps bind to ?1 and ?2, and
		// fields bind from ?3 onward.
		for (int i = 3; i < values.length + 3; i++)
		{
			sql.append(("?" + i));
			if (i < values.length + 2)
			{
				sql.append(",");
			}
		}
		sql.append(") ");
		return sql;
	}

	/**
	 * @description 获取按_id更新指定列的sql
	 */
	public static StringBuffer updateColumnNames(String table, String[] keys,
			int _id)
	{
		StringBuffer sql = new StringBuffer();
		sql.append("update ");
		sql.append(table);
		sql.append(" set ");
		for (int i = 0; i < keys.length; i++)
		{
			sql.append(keys[i]);
			sql.append("=");
			// Placeholders are numbered from ?1 in key order: keys {"a","b"} give "a=?1,b=?2", and
			// these are bound by the caller.
			sql.append("?" + (i + 1));
			if (i + 1 < keys.length)
			{
				sql.append(",");
			}
		}
		// The _id is written directly into the SQL as an integer, so only the set values are
		// bound.
		sql.append(" where _id=" + _id);
		
		return sql;
	}
	
	/**
	 * @description 获取删除的sql
	 */
	public static StringBuffer getDeleteSQL(String table)
	{
		StringBuffer sql = new StringBuffer();
		sql.append("delete from ");
		sql.append(table);
		sql.append(" where 1=1 ");
		// The row's _id is bound to ?1 by the caller; the 1=1 prefix only keeps the " and " form
		// used elsewhere.
		sql.append(" and _id=?1");
		return sql;
	}
	
	/**
	 * @description 获取返回表最大的_id
	 */
	public static StringBuffer getSelectMax_id(String table)
	{
		StringBuffer sql = new StringBuffer();
		// The maximum is returned under the alias last_id. An empty table yields NULL.
		sql.append("select max(_id) as last_id from ");
		sql.append(table);
		return sql;
	}
	
	/**
	 * @description 获取全部的表数据
	 */
	public static StringBuffer getAllData(String table)
	{
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ");
		sql.append(table);
		return sql;
	}
	
	/**
	 * @description 获取清空表的操作
	 */
	public static StringBuffer getDeleteAllDataSQL(String table)
	{
		StringBuffer sql = new StringBuffer();
		sql.append("delete from ");
		sql.append(table);
		// With only 1=1 as the condition, every row of the table is deleted.
		sql.append(" where 1=1 ");
		return sql;
	}
	
	
	/**
	 * @description 获取判断是日,周,月的sql
	 */
	public static void getSQLByTime(int timeChoose, String startTime,
			String endTime, StringBuffer sql)
	{
		// The return value of this date-formatting call is not used by this method.
		MyDateUtil.formateDate2(new Date());
		switch (timeChoose)
		{

		case 1:// 日
			// endTime is written first, as the lower bound of BETWEEN, and startTime second, as
			// the upper bound. Because the comparison is between yyyy-mm-dd strings, callers must
			// pass dates in that form with endTime being the earlier date.
			sql.append(" and searchTime between  '" + escapeLiteral(endTime) + "' and '"
					+ escapeLiteral(startTime) + "' ");
			break;
		case 2:// 周
			sql.append(" and searchTime between  '" + escapeLiteral(endTime) + "' and '"
					+ escapeLiteral(startTime) + "' ");
			break;
		case 3:// 月
			sql.append(" and searchTime between  '" + escapeLiteral(endTime) + "' and '"
					+ escapeLiteral(startTime) + "' ");
			break;

		default:
			// Any timeChoose other than 1, 2 or 3 adds no time filter, so the query is left
			// unrestricted by date.
			break;
		}
	}
	
	/**
	 * @description 将值写入单引号字符串时对单引号进行转义
	 */
	private static String escapeLiteral(String value)
	{
		// Each single quote becomes two, the SQL way of writing a quote inside a literal.
		// String.valueOf turns a null value into the text "null" instead of throwing.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Adds one column to an existing table through ALTER TABLE ... ADD. The name and type are
	 * inserted exactly as they are passed in.
	 */
	public static StringBuffer updateColumnNameToTable(String table,
			String targetColumnName, String targetColumnTypes)
	{
		StringBuffer sql = new StringBuffer();
		sql.append(" alter table ");
		sql.append(table);
		sql.append(" add ");
		sql.append(targetColumnName);
		sql.append(" ");
		sql.append(targetColumnTypes);
		return sql;
	}
}
