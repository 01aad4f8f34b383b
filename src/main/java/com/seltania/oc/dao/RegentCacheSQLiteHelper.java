/*
 * Defines the HTTP cache database: one cache table keyed by a unique url that stores the saved
 * file path and response metadata such as ETag, expiry, MIME type and status. An upgrade drops and
 * recreates the table, which loses every cached row, and records this in upgradeDB so getUpgradeDB
 * can report it. initTable performs the same reset on demand.
 */
package com.seltania.oc.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class RegentCacheSQLiteHelper extends SQLiteHelperBase {

	private static final String _DATABASE_NAME = "RegnetCache";

	private static final int _DATABASE_VERSION = 1;
	
	public final String TAG = "RegentCacheSQLiteHelper";

	private boolean upgradeDB = false;
	
	final String DefaultTableName = "cache";
	final String DefaultTableSQL = "create table if not exists " + DefaultTableName
			+ "(_id INTEGER PRIMARY KEY, "
			+ "url TEXT UNIQUE, "
			+ "filepath TEXT, "
			+ "lastmodify TEXT, "
			+ "etag TEXT, "
			+ "expires INTEGER, "
			+ "expiresstring TEXT, "
			+ "mimetype TEXT, "
			+ "encoding TEXT,"
			+ "httpstatus INTEGER, "
			+ "location TEXT, "
			+ "contentlength INTEGER, "
			+ "contentdisposition TEXT" + ")";

	// constructor
	public RegentCacheSQLiteHelper(Context context) {
		super(context, _DATABASE_NAME, _DATABASE_VERSION);
	}

	@Override
	public boolean getUpgradeDB() {
		return this.upgradeDB;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DefaultTableSQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The simplest case is to drop the old table and create a new one.
		db.execSQL("DROP TABLE IF EXISTS " + DefaultTableName);
		// Create a new one.
		onCreate(db);
		this.upgradeDB = true;
	}
	 

	public void initTable() {
		String sql = "DROP TABLE IF EXISTS " + DefaultTableName;
		// Uses the inherited db field, so that field must hold an open database when this runs.
		db.execSQL(sql);
		onCreate(db);
	}
}
