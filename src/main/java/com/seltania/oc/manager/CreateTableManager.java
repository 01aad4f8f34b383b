/*
 * Creates the local SQLite tables on first run. The constructor hands the context to SQLiteHelper,
 * then run or init checks each of four tables by name and creates any missing one from the
 * definition SqlDataHelper supplies.
 */
package com.seltania.oc.manager;

import android.content.Context;

import com.seltania.oc.dao.SQLiteHelper;
import com.seltania.oc.dao.SqlDataHelper;
import com.seltania.oc.helper.ContentFormatData;

public class CreateTableManager {
	private Logger logger = new Logger(this.getClass().getSimpleName());
	private Context con;
	SqlDataHelper sqlHelper;

	public CreateTableManager(Context context) {
		con = context;
		// 把上下文保存在SQLiteHelper初始化上下文通过判断变量建表
		SQLiteHelper.conData = context;
	}

	public void run() {
		init();
	}

	/**
	 * 初始化数据库
	 */
	public void init() {
		if (sqlHelper == null)
			sqlHelper = new SqlDataHelper();
		// 如果设置表不存在创建并初始化
		if (!SQLiteHelper.ExistsTable("SysSetings")) {
			if (sqlHelper == null)
				sqlHelper = new SqlDataHelper();
			SQLiteHelper.createTable(sqlHelper.getSettingsData());
			// Default settings rows are inserted only when the table has just been created, so
			// existing settings are never overwritten on later runs.
			SQLiteHelper.ExecInsertSet("SysSetings",
					ContentFormatData.getFormatSetList());

		}
		// 如果用户表不存在则创建
		if (!SQLiteHelper.ExistsTable("UserData")) {
			if (sqlHelper == null)
				sqlHelper = new SqlDataHelper();
			SQLiteHelper.createTable(sqlHelper.getUserDetailData());
		}
		if (!SQLiteHelper.ExistsTable("Notice")) {
			if (sqlHelper == null)
				sqlHelper = new SqlDataHelper();
			SQLiteHelper.createTable(sqlHelper.getNoticeDetailData());
		}
		if (!SQLiteHelper.ExistsTable("Skin")) {
			if (sqlHelper == null)
				sqlHelper = new SqlDataHelper();
			SQLiteHelper.createTable(sqlHelper.getSkinData());
		}

	}
}
