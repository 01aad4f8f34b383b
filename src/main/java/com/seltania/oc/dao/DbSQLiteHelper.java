/*
 * Declares the app's main database, named DB at version 1, on top of SQLiteHelperBase. The
 * no-argument constructor takes its context from GlobalManager.CTX, which must already be set.
 */
package com.seltania.oc.dao;

import android.content.Context;

import com.seltania.oc.manager.GlobalManager;

public class DbSQLiteHelper extends SQLiteHelperBase {

	private static final String _DATABASE_NAME = "DB";

	private static final int _DATABASE_VERSION = 1;

	public final String TAG = "RegentCacheSQLiteHelper";

	private boolean upgradeDB = false;

	// default constructor for entity
	// 默认构造器，用于entity的
	public DbSQLiteHelper() {
		super(GlobalManager.CTX, _DATABASE_NAME, _DATABASE_VERSION);
	}

	// constructor
	public DbSQLiteHelper(Context context) {
		super(context, _DATABASE_NAME, _DATABASE_VERSION);
	}

	@Override
	public boolean getUpgradeDB() {
		// upgradeDB is never changed in this class, so this always reports false.
		return upgradeDB;
	}
}
