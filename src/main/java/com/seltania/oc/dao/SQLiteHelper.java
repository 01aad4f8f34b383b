/*
 * Static wrapper over one shared SqliteDBHelper that runs DDL, plain statements, queries, and
 * single-row inserts and updates. conData must be set before the first call, because
 * getFormatDatabase builds the helper lazily from it. Most methods are synchronized on the class
 * and turn failures into return values such as false, -1, null, 0 or an empty string. Write
 * methods open a database through onOpens, run inside a transaction and close it in finally, while
 * ExecResultSet returns an open Cursor that the caller must close.
 */
package com.seltania.oc.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seltania.oc.helper.Constant;
import com.seltania.oc.manager.Logger;

import java.util.ArrayList;
import java.util.List;

public class SQLiteHelper {

	/**
	 * Context used to build the helper; it is read only when dbHelper is first created.
	 */
	public static Context conData = null;

	private static SqliteDBHelper dbHelper = null;

	private static Logger logger = new Logger("SQLiteHelper");

	/**
	 * 得到格式化的数据库实例
	 * 
	 * @return
	 * @throws Exception
	 */
	public static SqliteDBHelper getFormatDatabase() throws Exception {
		try {
			// Lazy creation. If openDatabase fails it returns false, dbHelper stays null and null
			// is returned, so the next call on it throws and the wrapper catches it.
			if (dbHelper == null) {
				openDatabase();
			}
		} catch (Exception e) {
			throw e;
		}
		return dbHelper;
	}

	public static synchronized boolean openDatabase() {
		try {
			dbHelper = new SqliteDBHelper(conData, Constant._DATABASE_NAME,
					null, Constant._DATABASE_VERSION);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * 关闭数据库连接
	 * 
	 * @return
	 */
	public static synchronized boolean closeConnection() {
		// Returns true and does no other work; each write method closes its own database instead.
		return true;
	}

	/**
	 * 创建表
	 * 
	 * @param listSql
	 * @return
	 */
	public static synchronized boolean createTable(List<String> listSql) {
		boolean flag = false;
		SQLiteDatabase database = null;

		try {
			database = getFormatDatabase().onOpens();

			database.beginTransaction();// 手动设置开始事务
			// All statements share one transaction. endTransaction commits only after
			// setTransactionSuccessful, so an exception in any statement rolls back every earlier
			// one and the method returns false.
			for (String sql : listSql) {
				getFormatDatabase().onCreate(database, sql);
			}
			database.setTransactionSuccessful();
			flag = true;
		} catch (Exception e) {
			if (e != null) {
				e.getMessage();
			}
			flag = false;
		} finally {
			// Null when opening failed, in which case there is no transaction to end.
			if (database != null) {
				database.endTransaction();
				database.close();
			}
		}
		return flag;
	}

	/**
	 * 批量执行SQL
	 * 
	 * @param listSql
	 * @return
	 */
	public static synchronized boolean execSqls(List<String> listSql) {
		boolean flag = false;

		try {
			flag = true;
			// Each statement runs on its own; a failure clears the flag but later statements still
			// run. An empty list returns true.
			for (String sql : listSql) {
				try {
					if (ExecNormalQuery(sql) < 0)
						flag = false;
				} catch (Exception ex) {
					if (ex != null) {
						ex.getMessage();
					}
				}
			}
		} catch (Exception e) {
			if (e != null) {
				e.getMessage();
			}
			flag = false;
		}
		return flag;
	}

	/**
	 * 删除表
	 * 
	 * @param listSql
	 * @return
	 */
	public static synchronized boolean deleteTable(List<String> listSql) {
		boolean flag = false;
		SQLiteDatabase database = null;

		try {
			database = getFormatDatabase().onOpens();

			database.beginTransaction();// 手动设置开始事务
			// Same transactional loop as createTable; the statements themselves decide what is
			// dropped.
			for (String sql : listSql) {
				getFormatDatabase().onCreate(database, sql);
			}
			database.setTransactionSuccessful();
			flag = true;
		} catch (Exception e) {
			if (e != null) {
				e.getMessage();
			}
			flag = false;
		} finally {
			if (database != null) {
				database.endTransaction();
				database.close();
			}
		}
		return flag;
	}

	/**
	 * 执行普通SQL
	 * 
	 * @param sql
	 */
	public static int ExecNormalQuery(String sql) {
		try {
			getFormatDatabase().execNormalQuery(sql);
			// 1 means the statement ran without an exception; -1 covers any failure, including a
			// helper that could not be opened.
			return 1;
		} catch (Exception ex) {
			if (ex != null) {
				ex.getMessage();
			}
		}
		return -1;
	}

	/**
	 * 执行带参数SQL
	 * 
	 * @param sql
	 * @param params
	 * @return
	 */
	public static synchronized int ExecNormalQuery(String sql,
			List<Object> params) {
		try {
			// A null params list throws here, and the method returns -1.
			getFormatDatabase().execNormalQuery(sql, params.toArray());
			return 1;
		} catch (Exception ex) {
			if (ex != null) {
				ex.getMessage();
			}
		}
		return -1;
	}

	/**
	 * 执行查询，返回Cursor
	 * 
	 * @param sql
	 * @return
	 * @throws Exception
	 */
	public static synchronized Cursor ExecResultSet(String sql)
			throws Exception {
		try {
			// Unlike the other readers, this rethrows, and ExistsTable relies on that; the caller
			// owns the returned cursor.
			return getFormatDatabase().execQueryCursor(sql, null);
		} catch (Exception ex) {
			if (ex != null) {
				ex.getMessage();
			}
			throw ex;
		}
	}

	public static synchronized Cursor ExecResultSet(String sql,
			List<Object> params) {
		try {
			return getFormatDatabase().execQueryCursor(sql, params.toArray());
		} catch (Exception ex) {
			if (ex != null) {
				ex.getMessage();
			}
		}
		// Null on any failure, so callers must check before use.
		return null;
	}

	public static synchronized Object ExecResultSingle(String sql) {
		String strResult = "";
		Object objResult = "";

		Cursor cursor = null;
		try {
			cursor = getFormatDatabase().execQueryCursor(sql, null);
			if (cursor != null && cursor.moveToNext()) {
				try {
					strResult = "";
					// Reads only column 0 of the first row. A text value of "null" becomes the
					// empty string, and no row leaves the initial empty string; for example, a
					// count of 3 comes back as "3".
					if (!cursor.getString(0).equals("null")) {
						strResult = cursor.getString(0);
					}
					objResult = strResult;
				} catch (Exception ex) {
					// When getString cannot read the column and the error message mentions BLOB,
					// the column is returned as a byte array.
					if (ex.getMessage().indexOf("BLOB") >= 0) {
						objResult = cursor.getBlob(0);
					}
				}
			}
		} catch (Exception e) {
			logger.i("ExecuteScalar(String sql)");
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return objResult;
	}

	public static synchronized Object ExecResultSingle(String sql,
			List<Object> params) {
		String strResult = "";
		Object objResult = "";

		Cursor cursor = null;
		try {
			cursor = getFormatDatabase().execQueryCursor(sql,
					params.toArray());
			// Same reading rules as the one-argument version, with params bound as selection
			// arguments.
			if (cursor.moveToNext()) {
				try {
					strResult = "";
					if (!cursor.getString(0).equals("null")) {
						strResult = cursor.getString(0);
					}
					objResult = strResult;
				} catch (Exception ex) {
					if (ex.getMessage().indexOf("BLOB") >= 0) {
						objResult = cursor.getBlob(0);
					}
				}
			}
		} catch (Exception ex) {
			if (ex != null) {
				ex.getMessage();
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return objResult;
	}

	public static int ExistsQueryInteger(String sql) throws Exception {
		Cursor cursor = null;
		try {
			cursor = getFormatDatabase().execQueryCursor(sql, null);
			int result = 0;
			if (cursor != null) {
				// Counts the rows the query returns rather than reading a value from them; errors
				// give 0.
				result = cursor.getCount();
			}
			return result;
		} catch (Exception e) {
			if (e != null && e.getMessage() != null) {
				logger.w(e);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return 0;
	}

	public static synchronized Object ExistsParam(String TableName,
			String param) {
		Object count = null;

		// 参数以占位符传入
		String sql = "select Count(*) From " + TableName
				+ " Where name=?";
		List<Object> params = new ArrayList<Object>();
		params.add(param);
		count = ExecResultSingle(sql, params);
		if(count==null)
		{
			count = null;
		}
		return count;
	}

	/**
	 * 
	 * @param table
	 *            目标表名
	 * @param contentValues
	 * @return 是否成功
	 */
	public static synchronized boolean ExecInsertSet(String table,
			ContentValues contentValues) {
		SQLiteDatabase database = null;

		try {
			database = getFormatDatabase().onOpens();
			database.beginTransaction();// 手动设置开始事务
			// Returns false only when an exception is thrown; the inserted row id is not read.
			database.insert(table, null, contentValues);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			if (e != null) {
				e.getMessage();
			}
			return false;
		} finally {
			if (database != null) {
				database.endTransaction();
				database.close();
			}
		}
		return true;
	}

	/**
	 * 
	 * @param table
	 *            目标表名
	 * @param contentValues
	 *            更新字段 例 cv.put("name", "Jim"); cv.put("echo", "Jay jet...");
	 * @param columnAndValue
	 *            [0]匹配列；[1]列值 例 {"_id","1"}
	 * @return
	 */
	public static synchronized boolean ExecUpdataSet(String table,
			ContentValues contentValues, String... columnAndValue) {
		SQLiteDatabase database = null;

		try {
			database = getFormatDatabase().onOpens();

			database.beginTransaction();
			String[] whereArgs = null;

			// For {"_id","1"} this builds the clause _id=? with the argument "1"; fewer than two
			// values throws, and the method returns false.
			String where = columnAndValue[0] + "=?";
			whereArgs = new String[] { String.valueOf(columnAndValue[1]) };

			database.update(table, contentValues, where, whereArgs);
			database.setTransactionSuccessful();
			// Returns true even when no row matches the condition.
			return true;
		} catch (Exception e) {
			if (e != null) {
				e.getMessage();
			}
			return false;
		} finally {
			if (database != null) {
				database.endTransaction();
				database.close();
			}
		}
	}

	/**
	 * 判断表是否存在
	 * 
	 * @param table
	 * @return
	 */
	public static synchronized boolean ExistsTable(String table) {
		boolean exists = false;
		try {
			// Probes by selecting from the table; if ExecResultSet throws, the table is treated as
			// absent.
			String sql = "SELECT * FROM " + table + ";";
			logger.i("EXISTS TABLE SQL:" + sql);
			ExecResultSet(sql).close();

			exists = true;
		} catch (Exception e) {
			if (e != null) {
				e.getMessage();
			}
		}
		return exists;
	}

	/**
	 * 判断表中的字段是否存在
	 * 
	 * @param table
	 * @param columnAndValue
	 *            第一个参数是字段名，第二个是字段名称中的内容
	 * @return
	 */
	public static synchronized boolean ExistsJudgeColumn(String table,
			String... columnAndValue) {
		String sql = "SELECT " + columnAndValue[0] + " FROM " + table + ";";
		Cursor cursor = null;

		try {
			cursor = ExecResultSet(sql);
			if (cursor != null) {
				// Scans the column values in order and returns on the first exact, case-sensitive
				// match; the finally block still closes the cursor.
				while (cursor.moveToNext()) {
					String temp = cursor.getString(0);
					if (temp.equals(columnAndValue[1])) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			if (e != null) {
				e.getMessage();
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return false;
	}

}
