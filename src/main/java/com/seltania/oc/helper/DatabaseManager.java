package com.seltania.oc.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.seltania.oc.dao.SQLiteHelper;
import com.seltania.oc.manager.Logger;

import java.util.List;

/**
 * 数据库帮助类
 */
public class DatabaseManager {
	/**
	 * Never assigned in this class, so it stays null.
	 */
	@SuppressWarnings("unused")
	private Context con;
	private Logger logger = new Logger(this.getClass().getSimpleName());

	/**
	 * 插入表数据
	 * 
	 * @param tb_name
	 *            表名
	 * @param values
	 *            插入的数据值
	 */
	public void InsertDataTable(String tb_name, ContentValues values) {
		// Null values make this a no-op with no log entry.
		if (values != null) {
			boolean result = SQLiteHelper.ExecInsertSet(tb_name, values);
			if (result) {
				logger.i("INSERT:true");
			} else {
				logger.i("INSERT:false");
			}
		}
	}

	/**
	 * 判断该字段的值数据是否已经存在当前的表中，如果存在就不再进行添加，如果不存在就进行添加操作
	 * 
	 * @param tb_name
	 *            表名
	 * @param table_Column
	 *            字段的名称
	 * @param changeParm
	 *            可能存在的值
	 * @param values
	 *            要存进数据库表的数据值
	 */
	public void InsertDataTable(String tb_name, String table_Column,
			String changeParm, ContentValues values) {
		if (values != null) {
			// Inserts only when no row already has changeParm in table_Column; the insert result
			// is not logged here.
			boolean result = SQLiteHelper.ExistsJudgeColumn(tb_name,
					table_Column, changeParm);
			if (!result) {
				SQLiteHelper.ExecInsertSet(tb_name, values);
			}
		}
	}


	/**
	 * 按主键条件更新数据
	 * 
	 * @param tb_name
	 *            表名
	 * @param main_Column
	 *            主键的字段（作为条件）
	 * @param main_value
	 *            主键的值（作为条件）
	 * @param values
	 *            更新数据信息
	 */
	public void UpdataDataTable(String tb_name, String main_Column,
			Object main_value, ContentValues values) {
		// main_value is converted with toString, so a null value throws NullPointerException
		// before any update runs.
		SQLiteHelper.ExecUpdataSet(tb_name, values, main_Column,
				main_value.toString());
	}

	/**
	 * 查询该字段的数据后按条件更新数据
	 * 
	 * @param tb_name
	 *            表名
	 * @param Column
	 *            字段值的名称
	 * @param column_Columns
	 *            条件的名称
	 * @param changeParm
	 *            条件的值
	 * @param values
	 *            更新数据信息
	 */
	public void UpdateDataTable(String tb_name, String Column,
			String column_Columns, String changeParm, ContentValues values) {
		// 条件值中的单引号需转义
		String escapedParm = changeParm == null ? null : changeParm.replace("'", "''");
		String sql = "SELECT " + Column + " FROM " + tb_name + " WHERE "
				+ column_Columns + "='" + escapedParm + "';";
		// Runs before the update; its result is discarded.
		SQLiteHelper.ExecResultSingle(sql);
		SQLiteHelper.ExecUpdataSet(tb_name, values, column_Columns, changeParm);
	}

	/**
	 * 查询表Cursor格式数据
	 * 
	 * @param sql
	 */
	public Cursor QueryDataTable(String sql, List<Object> listData) {
		return SQLiteHelper.ExecResultSet(sql, listData);
	}

	/**
	 * 查询表Cursor格式数据
	 * 
	 * @param sql
	 */
	public Cursor QueryDataTable(String sql) throws Exception{ 
		return SQLiteHelper.ExecResultSet(sql);
	}

	/**
	 * 查询表Object格式数据
	 * 
	 * @param sql
	 */
	public Object QueryDataTalbe(String sql) {
		return SQLiteHelper.ExecResultSingle(sql);
	}

	/**
	 * 将查询到的表数据转成int形的返回
	 * 
	 * @param sql
	 */
	public int QueryDataInteger(String sql) throws Exception { 
		// Declared to throw, so callers must handle or propagate the exception.
		return SQLiteHelper.ExistsQueryInteger(sql);
	}

	/**
	 * 判断该字段的值数据是否已经存在当前的表中 该方法用于判断SysSetings的User_Id数据是否存在。
	 */
	public boolean QueryJudgeColumn(String tb_name, String table_Column,
			String columnValue) {
		return SQLiteHelper.ExistsJudgeColumn(tb_name, table_Column,
				columnValue);
	}
 
   
}
