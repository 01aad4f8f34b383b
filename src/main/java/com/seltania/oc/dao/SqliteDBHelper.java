/*
 * Holds one table-creation statement in sqlCreate, which the onCreate overloads can replace, and
 * runs it whenever the framework creates or upgrades the database. Each exec method first reopens
 * the writable database into the db field, so calls work without a separate open step.
 */
package com.seltania.oc.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seltania.oc.manager.Logger;

import java.util.List;

public class SqliteDBHelper extends SQLiteOpenHelper {

	private Logger logger = new Logger(this.getClass().getSimpleName());
	private String TAG = "SqliteDBHelper";
	private SQLiteDatabase db = null;
	private SqlDataHelper sqlDataHelper;
	private List<String> sqlData;
	
	/**
	 * Has no IF NOT EXISTS, so running it again when a Regentoc table exists throws.
	 */
	private String sqlCreate = "CREATE TABLE Regentoc(_ID INTEGER,CONTENT TEXT);";
	/**
	 * 创建数据库构造方法
	 * @param context 上下文
	 * @param name 数据库名称
	 * @param factory 游标工厂类，传null表示系统默认工厂类
	 * @param version 数据库版本号
	 */
	public SqliteDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version)
	{
		super(context, name, factory, version);
		logger.i("Database:"+ context);
	}
	
	/**
	 * 在SQLiteOpenHelper的子类中需要自定义实现，
	 * 当第一次创建数据库的时候，该方法被调用，
	 * 我们可以在这个方法中创建数据库表格等，如果是数据库升级，该方法不会调用。
	 */
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		db.execSQL(sqlCreate);
	}
	//用方法参数的Sql进行创建表
	public void onCreate(String sql){
		// On a brand-new database this open already runs onCreate with the statement sqlCreate
		// held before this call, before the new one is stored and run.
		SQLiteDatabase db1 = this.getWritableDatabase();
		this.sqlCreate = sql;
		
		onCreate(db1);
	}
	//用方法参数的Sql进行创建表
	public void onCreate(SQLiteDatabase db1, String sql){
		this.sqlCreate = sql;
		onCreate(db1);
	}
	
	/**
	 * 当数据库升级的时候，该方法被调用，当前数据库的版本新高于之前版本的时候，会触发该方法回调，
	 * 比如我们当前数据库的版本号是1，我们需要重新发布一个版本，那么我们将版本号升级到2。
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// SQLite names are case-insensitive, so this drops the Regentoc table; onCreate then runs
		// whatever statement sqlCreate holds at that moment.
		String sqlDrop = "DROP TABLE IF EXISTS RegentOc;";
		db.execSQL(sqlDrop);
		onCreate(db);
	}
	
	/**
	 * 打开数据库，获取SQLiteDatabase实例
	 * @return 返回可读可写的SQLiteDatabase实例
	 */
	public SQLiteDatabase onOpens()
	{
		db = this.getWritableDatabase();
		return db;
	}
	
	public void execNormalQuery(String sql)throws Exception{
		try{
			this.onOpens();
			db.execSQL(sql);
		}catch(Exception ex){
			logger.w(ex);
			throw ex;
		}
	}
	public void execNormalQuery(String sql, Object[] params)throws Exception{
		try{
			this.onOpens();
			db.execSQL(sql, params);
		}catch(Exception ex){
			logger.w(ex);
			throw ex;
		}
	}
	
	public Cursor execQueryCursor(String sql, Object[] params)throws Exception{
		try{
			this.onOpens();
			String[] args = null;
			// Non-null parameters are bound as their toString text and null entries stay null;
			// errors propagate without logging, unlike the execNormalQuery overloads.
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
			throw ex;
		}
	}
	/**
	 * 关闭数据库
	 */
	public void closeDB()
	{
		if(db!=null)
		{
			logger.i("db close!!");
			db.close();
		}
	}
}
