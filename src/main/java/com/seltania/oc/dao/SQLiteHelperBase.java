/*
 * Wraps one writable SQLite connection, opened in the constructor and kept in the db field, behind
 * helpers that bind positional parameters as strings. ExecuteNonQuery reports failure as -1
 * instead of throwing, executeCursor logs and rethrows, and ExecuteScalar reads the first column
 * of the first row. The Exists* checks count matching rows in SQLite's schema tables through
 * ExecuteScalar. Manual transactions must go beginTransaction, commitTransaction, endTransaction
 * on that same connection. onUpgrade drops and rebuilds the default table and records that in a
 * flag read by getUpgradeDB.
 */
package com.seltania.oc.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SQLiteHelperBase extends SQLiteOpenHelper{

	public final String TAG = "RegentCacheSQLiteHelper";
	SQLiteDatabase db = null;
	String defaultTableName = "regent";
	String defaultTableSql = "create table if not exists " + 
			defaultTableName + "(_id INTEGER PRIMARY KEY, ver TEXT UNIQUE)";
	/**
	 * Set only inside onUpgrade, which runs when the database is first opened, so reading it after
	 * construction tells whether the stored version was older and the default table was recreated
	 * empty.
	 */
	private boolean upgradeDB = false;
	
	public SQLiteHelperBase(Context context, String name, int version) {
		super(context, name, null, version);
		// Because the database is opened here, any onCreate or onUpgrade runs during construction
		// using the field defaults, so a later setDefaultTable call does not affect the table they
		// build.
		openDB(1);
	}
	
	public void setDefaultTable(String table, String sql){
		this.defaultTableName = table;
		this.defaultTableSql = sql;
	}
	
	public List<Object> getNewParams(){
		return new ArrayList<Object>();
	}
	
	public boolean getUpgradeDB(){
		return upgradeDB;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(defaultTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVerson, int newVersion) {
		//数据库升级时执行，可以用于变更表结构,这里将升级列表结构
		String sql = "DROP TABLE IF EXISTS " + defaultTableName;
		db.execSQL(sql);
		onCreate(db);
		upgradeDB = true;
	}
	
	public static void closeDB(SQLiteHelperBase db) {
		if (db != null) {
			db.close();
		}
	}
	
	//0 为只读打开，其他值为读写打开
	private SQLiteDatabase openDB(int rw) {
		if (rw == 0)
			db = this.getReadableDatabase();
		else
			db = this.getWritableDatabase();
		return db;
	}
	
	public void beginTransaction() throws Exception{
		if (db == null || !db.isOpen()){
			throw new Exception("db is closed!");
		}else{
			db.beginTransaction();
		}
	}
	
	public void commitTransaction() throws Exception{
		if (db == null || !db.isOpen()){
			throw new Exception("db is closed!");
		}else{
			// Only marks the transaction successful; nothing is kept until endTransaction runs,
			// and ending without this call rolls everything back.
			db.setTransactionSuccessful();
		}
	}
	
	public void endTransaction()throws Exception {
		if (db != null && db.isOpen())
			db.endTransaction();
	}
	
	public int ExecuteNonQuery(String sql)throws Exception{
		return ExecuteNonQuery(sql, new Object[0]);
	}
	
	public int ExecuteNonQuery(String sql, List<Object> params)throws Exception{
		if (params != null)
			return ExecuteNonQuery(sql, params.toArray());
		else
			return ExecuteNonQuery(sql, new Object[0]);
	}
	
	/**
	 * Each non-null parameter is bound by its toString text and null entries stay null, e.g. {5,
	 * null} becomes {"5", null}. Any failure is logged and turned into -1; a result of 1 means the
	 * statement ran, not how many rows changed.
	 */
	public int ExecuteNonQuery(String sql, Object[] params)throws Exception{
		String[] args = null;
		try{
			if (params != null && params.length > 0){
				args = new String[params.length];
				for(int i = 0; i< params.length; i++){
					if (params[i] != null){
						args[i] = params[i].toString();
					}
				}
			}
			if (args != null)
				db.execSQL(sql, args);
			else
				db.execSQL(sql);
	    	return 1;
		}catch(Throwable ex)	{
	    	if (ex.getMessage() != null)
	    		Log.w(TAG, ex);
	    	return -1;
		}
	}
	
	public Cursor executeCursor(String sql)throws Exception{
		return executeCursor(sql, new Object[0]);
	}
	
	public Cursor executeCursor(String sql, List<Object> params)throws Exception{
		if (params != null)
			return executeCursor(sql, params.toArray());
		else
			return executeCursor(sql, new Object[0]);
	}
	
	/**
	 * Unlike ExecuteNonQuery, errors are logged and rethrown, and the caller must close the
	 * returned cursor.
	 */
	public Cursor executeCursor(String sql, Object[] params)throws Exception{
		String[] args = null;
		try{
			if (params != null && params.length > 0){
				args = new String[params.length];
				for(int i = 0; i< params.length; i++){
					if (params[i] != null){
						args[i] = params[i].toString();
					}
				}
			}
			return db.rawQuery(sql, args);
		}catch(Exception ex){
			Log.w(TAG, ex);
			throw ex;
		}
	}
	
	public Object ExecuteScalar(String sql){
		return ExecuteScalar(sql, null);
	}
	
	public Object ExecuteScalar(String sql, List<Object> params){
		Cursor cursor = null;
		try{
			cursor = executeCursor(sql, params);
			if (cursor.moveToFirst()){
				try{
					// A stored text value "null" comes back as an empty string; for a blob column
					// getString throws an SQLiteException whose message names BLOB, and the raw
					// bytes are returned instead.
					if (cursor.getString(0).equals("null")){
						return "";
					}
					return cursor.getString(0);
				}catch(SQLiteException ex){
					if (ex.getMessage().indexOf("BLOB") >= 0){
						return cursor.getBlob(0);
					}else{
						throw ex;
					}
				}
			}
		}catch(Throwable ex){
	    	if (ex.getMessage() != null)
	    		Log.w(TAG, ex);
		}finally{
			// Runs after the returns above as well, so the cursor is closed on every path; null is
			// returned when there are no rows or the query failed.
			if(cursor != null)
				cursor.close();
		}
		return null;
	}
	
	public boolean execSqls(List<String> sqls, boolean hasTransaction){
		if (db != null && !db.isOpen())
			return false;
		try {
			if (hasTransaction)
				db.beginTransaction();
			// ExecuteNonQuery catches its own errors, so a failed statement shows up as a negative
			// result and the loop stops there. In a transaction the finally block then ends it
			// without success, so with three statements where the second fails, false is returned
			// and none of them is kept.
			for (String sql : sqls )
				if (ExecuteNonQuery(sql) < 0)
					return false;
			if (hasTransaction)
				db.setTransactionSuccessful();
			return true;
		} catch (Throwable ex) {
	    	if (ex.getMessage() != null)
	    		Log.w(TAG, ex);
			return false;
		} finally {
			if (hasTransaction && db != null)
				db.endTransaction();
		}
	}
	
	public boolean createTable(List<String> sqls) {
		// All statements share one transaction, so either every one applies or none does.
		return execSqls(sqls, true);
	}
	
	/**
	 * 检测给定名称的索引是否存在
	 * @param indexName-索引名称
	 */
	public boolean ExistsIndex(String indexName)
	{
		List<Object> params = getNewParams();
		params.add(indexName);
		Object value=ExecuteScalar("Select Count(*) From sqlite_master Where name=? And type='index'", params);
		if(value!=null)
		{
			try
			{
				if (Integer.parseInt(value.toString())>0) return true;
				else return false;
			}
			catch(Exception ex)
			{
		    	if (ex.getMessage() != null)
		    		Log.w(TAG, ex);
			}
		}
		return false;
		
	}
	
	/**
	 * 检查给定的字段是否存在
	 * @param tableName-表名称
	 * @param fieldName-字段名称
	 */
	public boolean ExistsField(String tableName,String fieldName)
	{
		try{
			String sql="select Count(*) from sqlite_master WHERE name=? Collate NoCase " +
					"and sql like ? Collate NoCase";
			List<Object> params = getNewParams();
			params.add(tableName);
			// Matches the field name as a substring of the table's stored CREATE text, ignoring
			// case, so "Name" is also found in a table that only has UserName.
			params.add("%"+fieldName+"%");
			Object value=ExecuteScalar(sql, params);
			if(!value.toString().equals("0")){
				return true;
			}
		}catch(Throwable ex){
	    	if (ex.getMessage() != null)
	    		Log.w(TAG, ex);
		}
		return false;
	}
	
	/**
	 * 检测给定名称的表是否存在
	 * @param tableName-表名称
	 */
	public boolean ExistsTable(String tableName)
	{
		try{
			List<Object> params = getNewParams();
			params.add(tableName);
			// The temporary schema is checked first; the same parameter list is then reused for
			// the main schema.
			String sql="Select Count(*) as c From sqlite_temp_master Where Type='table' And Name=? Collate NoCase";
			Log.i(TAG, sql);
			Object value=ExecuteScalar(sql, params);
			if(value!=null){
				if(Integer.parseInt(value.toString())>0){
					return true;
				}
			}
			sql="Select Count(*) as c From sqlite_master Where Type='table' And Name=? Collate NoCase";
			Log.i(TAG, sql);
			value=ExecuteScalar(sql, params);
			if(value!=null){
				if(Integer.parseInt(value.toString())>0){
					return true;
				}
			}
		}catch(Throwable ex){
	    	if (ex.getMessage() != null)
	    		Log.w(TAG, ex);
		}
		return false;
	}
	
}
