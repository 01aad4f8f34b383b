/*
 * Provides the shared base for the business classes: a reusable SQL builder with its parameter
 * list, helpers that copy SQLite cursor rows into PoBase objects column by column, and a time gate
 * built on UpdateRecordBiz that tells callers whether enough minutes have passed since a table's
 * recorded update.
 */
package com.seltania.oc.biz;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.seltania.models.DataRow;
import com.seltania.models.DataTable;
import com.seltania.oc.manager.Logger;
import com.seltania.oc.models.PoBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BizBase {
	public StringBuilder sql = new StringBuilder();
	public List<Object> params = null;
	public int downloadTop = 25;
	protected Context ctx = null;
	/**
	 * Reuses the shared sql builder as scratch space and clears it for each row, so anything being
	 * built there is lost; each row is logged as [col=value], pairs.
	 */
	void logTableData(DataTable dt, Logger logger) {
		if (dt == null || dt.getSize() <= 0) return;
		for (int i = 0; i < dt.getSize(); i++) {
			sql.setLength(0);
			DataRow row = dt.getRow(i);
			for (String col : row.getColumns()) {
				sql.append("[" + col + "=" + row.getString(col) + "],");
			}
			logger.i(sql.toString());
		}
	}
	
	PoBase getPo(Cursor c) {
		return null;
	}

	public PoBase getPo(Cursor c, PoBase po) {
		if (po == null) return null;
		for (int i = 0; i < c.getColumnCount(); i++) {
			String colName = c.getColumnName(i);
			if (colName == null || colName.length() <= 0) continue;
			po.fill(colName, getCursorValue(c, i));
		}
		return po;
	}

	Object getCursorValue(Cursor c, int i) {
		Object o = null;
		try {
			o = c.getString(i);
		} catch (SQLiteException e) {
			// getString fails on blob columns, so a SQLiteException whose message mentions BLOB is
			// retried with getBlob, while any other SQLite error is rethrown.
			if (e.getMessage().indexOf("BLOB") >= 0) {
				o = c.getBlob(i);
			} else {
				throw e;
			}
		}
		return o;
	}
	
	List<PoBase> cursorConvertToPoList(Cursor c, List<? extends PoBase> list) throws Exception {
		if(list == null) return null;
		ArrayList<PoBase> poList = (ArrayList<PoBase>)list;
		try{
			if(c==null) throw new Exception("Cursor is null");
			// A cursor already past its end returns the list unchanged; the finally block closes
			// any non-null cursor on every path, including thrown exceptions.
			if(c.isAfterLast()) return poList;
			c.moveToFirst();
			do{
				poList.add(getPo(c));
			}while(c.moveToNext());
		}finally{
			if(c!=null) c.close(); 
		}
		return poList;
	}
	
	void closeCursor(Cursor c) {
		if (c != null) c.close();
	}	
	
	public void test() {
		
	}
	//----------------------更新记录功能---------------------------
	
	/*
	 * 根据传参，更新记录表
	 */
	boolean renew_record(String updateTable){
		UpdateRecordBiz urBiz = new UpdateRecordBiz();
		return urBiz.renew_update_record(updateTable);
	}
	
	/*
	 * 根据传参，返回Date对象
	 */
	Date getRecordDate(String updateTable){
		UpdateRecordBiz urBiz = new UpdateRecordBiz();
		return urBiz.getUpdateDate(updateTable);
	}
	
	boolean checkDelayRun(String updateTable, int minutes){

		if (minutes > 0) {
			Date old = getRecordDate(updateTable);
			if (old != null) {
				Calendar c = Calendar.getInstance();
				long cTime = c.getTimeInMillis();
				long oTime = old.getTime();
				// Elapsed time is cut down to whole minutes: 10 min 59 s against minutes 30 gives
				// 10, so false is returned; zero minutes, no record, or a record not in the past
				// all return true.
				long tem = cTime - oTime;
				if (tem > 0) {
					tem /= 1000;
					tem /= 60;
					if (tem < minutes) {
						return false;
					}
				}
			}
		}
		return true;
	}
	//----------------------更新记录功能结束-----------------------
}
