/*
 * Syncs notices from NoticeServiceManager into the local Notice table and reads them back for
 * paging and detail views. Server calls fetch lists, single notices and counts. getInsertData
 * stores a JSON array without duplicating AutoIDs, and the read methods query the same table by
 * AutoID. setContext must run first because it creates the DatabaseManager that the local methods
 * use.
 */
package com.seltania.oc.biz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.seltania.oc.helper.DatabaseManager;
import com.seltania.oc.manager.Logger;
import com.seltania.oc.webservice.NoticeServiceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeBiz extends BizBase
{
	private Logger logger = new Logger(getClass().getSimpleName());
	
	private Context con;
	
	/**
	 * Stays null until setContext runs, so any database method called earlier fails with
	 * NullPointerException.
	 */
	DatabaseManager dm = null;
	
	
	/**
	 * 取得context
	 * @param context
	 */
	public void setContext(Context context){
		this.con = context;
		
		//实例化数据库操作
		dm = new DatabaseManager();
	}
	
	/**
	 * 获取服务器最大ID数据
	 * @param nID  本地最大数据数据
	 * @throws Exception
	 * return Json数据
	 */
	public String getNoticeListInform(int nID)throws Exception
	{
		
		NoticeServiceManager notice = new NoticeServiceManager();
		notice.IsServiceRunning();
		
		return notice.getNoticeNewList(nID);
	}
	
	/**
	 * 下载最新一条数据
	 * @param NoticeMaxID  最大数据ID
	 * @return
	 * @throws Exception
	 */
	public String getNoticeSingleNew(int NoticeMaxID)throws Exception
	{
		NoticeServiceManager notice = new NoticeServiceManager();
		notice.IsServiceRunning();
		return notice.getNoticeOnlyInform(NoticeMaxID);
	}
	
	
	/**
	 * 保存JsonNotice数据到数据库中
	 * @param UserNo 用户编号
	 * @param jsonNotice  Json数据
	 * @return
	 */
	public int getInsertData(String UserNo,String jsonNotice) throws Exception{
		
		
		JSONArray JsonNotice = new JSONArray(jsonNotice);
		
		logger.i("JsonNotice.size():" + JsonNotice.length());
		
		for (int i = 0; i < JsonNotice.length(); i++) {
    		JSONObject row = JsonNotice.getJSONObject(i);
			// Each object needs AutoID, Caption, Explain and OrderID; a missing key makes
			// getString throw JSONException and stops the loop, leaving the rows already stored in
			// place.
			String NoticeID = row.getString("AutoID");
			
			logger.i("NoticeInformation:"+row.getString("Caption") +"**"+ row.getString("Explain")+"**"+ row.getString("OrderID"));
			
			ContentValues cv = new ContentValues();
			cv.put("UserNo", UserNo);
			cv.put("UserName", "");
			cv.put("AutoID", NoticeID);
			cv.put("NoticeTitle", row.getString("Caption"));
			cv.put("NoticeContent", row.getString("Explain"));
			cv.put("OrderID", row.getString("OrderID"));
			cv.put("ReadContent", 0);
			cv.put("param1", "");
			cv.put("param2", "");
			
			//判断该公告是否已存在
			boolean noticeExist = dm.QueryJudgeColumn("Notice", "AutoID", NoticeID);
			// Only AutoIDs not yet present are inserted, and new rows are marked ReadContent 0.
			// The return value counts every object, so 5 objects with 2 already stored insert 3
			// and return 5.
			if(noticeExist==false){
				
				//插入所有数据
				dm.InsertDataTable("Notice", cv);
			}
		}
		
		return JsonNotice.length();
		
	}
	
	
	/**
	 * 根据当前已显示条数读取公告数据
	 * @param pageSize  本次增加的条数
	 * @param list  已读取的公告数据
	 * @return  读取到的公告数据
	 * @throws Exception
	 */
	public List<Map<String, Object>> getReadNoticeData(int pageSize,List<Map<String, Object>> list) throws Exception{
		
		//显示表中的数据条数
		String sql = "SELECT * FROM Notice WHERE CAST(AutoID AS INTEGER) BETWEEN "+ (list.size()+1) + " AND " + (list.size()+pageSize) + " ;";
		
		//数据库执行语句
		Cursor c = dm.QueryDataTable(sql);
		
		// The ID window follows the list's size: with 10 entries and pageSize 10 it selects AutoID
		// 11 to 20, so gaps in the IDs return fewer rows. Rows are appended to the caller's list,
		// and that same list is returned.
		while(c.moveToNext())
		{  
			
			Map<String, Object> map = new HashMap<String, Object>();	
			// This map uses the key "autoID", while getQuerySingleData uses "AutoID".
			map.put("autoID", c.getString(c.getColumnIndex("AutoID")));
			map.put("NoticeTitle",c.getString(c.getColumnIndex("NoticeTitle")));
			map.put("OrderID", c.getString(c.getColumnIndex("OrderID")));
			map.put("ReadContent", c.getString(c.getColumnIndex("ReadContent")));

			list.add(map);
		}
		c.close();
		
	
		return list; 
		
	}
	
	/**
	 * 查询数据库中的数据条数
	 * @return
	 */
	public int getMaxID() {
		int i = 0;
		try{
		String sql = "SELECT * FROM Notice";
		Cursor cursor = dm.QueryDataTable(sql);
		if(cursor!=null){
		   // Returns the row count, not the largest AutoID; it gives 0 if the query throws or
		   // returns null.
		   i = cursor.getCount();
		   cursor.close();
		}
		} catch(Exception ex){
			logger.w(ex);		
		}
		
		return i;
	}
	
	/**
	 * 获取最新的服务器的最大ID
	 * @param SessionID
	 * @return
	 * @throws Exception
	 */
	private int getServerMaxID(String SessionID)throws Exception
	{
		NoticeServiceManager notice = new NoticeServiceManager();
		notice.IsServiceRunning();
		return notice.getNoticeMaxID(SessionID);
	}
	
	/**
	 * 获取服务中所有公告总数
	 * @param SessionID
	 * @return
	 * @throws Exception
	 */
	private int getServerAllNotice(String SessionID)throws Exception
	{
		NoticeServiceManager notice = new NoticeServiceManager();
		notice.IsServiceRunning();
		return notice.getNoticeAllNotice(SessionID);
	}
	
	/**
	 * 当前下载过来的消息公告未看内容
	 * @param SessionID
	 * @return
	 * @throws Exception
	 */
	public int getQueryCommonSum(String SessionID)throws Exception
	{
		// Makes two separate service calls: a total of 40 and a max ID of 35 give 5, while a max
		// ID above the total is clamped to 0.
		int i = getServerAllNotice(SessionID)-getServerMaxID(SessionID);
		
		if(i<0){
			i = 0;
		}
		
		return i;
	}
	
	/**
	 * 更新或保存每一条公告
	 * @param StringColumnName  保存的数据列名
	 * @param StringData  更新或保存的数据
	 * @param nPrimaryKey  保存数据的主键 autoID
	 */
	public boolean getInsertSingleData(String StringColumnName,String StringData,int nPrimaryKey) throws Exception
	{
		ContentValues cv = new ContentValues();
		cv.put(StringColumnName, StringData);
		// Updates only the named column of the row with that AutoID; true is returned whenever no
		// exception occurs.
		dm.UpdataDataTable("Notice", "AutoID", nPrimaryKey, cv);
		
		return true;
	}
	
	/**
	 * 根据主键ID查询数据库数据
	 * @param StringColumnName 查询的字段的列名
	 * @param nPrimaryKey  查询的主键
	 * @return  返回查询的数据
	 */
	public String getQueryColumnData(String StringColumnName,int nPrimaryKey) {
		
		String sql = "SELECT "+StringColumnName+" FROM Notice WHERE AutoID='" + nPrimaryKey + "';";
		
		Object os = dm.QueryDataTalbe(sql);
		
		// The column name goes into the SQL text as given; a null query result makes toString
		// throw NullPointerException.
		return os.toString();
		
	}
	
	/**
	 * 获取数据库中每一个数据
	 * @param nPrimaryKey
	 * @return
	 */
	public Map<String,Object> getQuerySingleData(int nPrimaryKey) throws Exception
	{
		
		Map<String,Object> map = new HashMap<String,Object>();
		
		String autoID = "SELECT AutoID FROM Notice WHERE AutoID='"+nPrimaryKey+"';";
		String noticeTitle = "SELECT NoticeTitle FROM Notice WHERE AutoID='"+nPrimaryKey+"';";
		String noticeContent = "SELECT NoticeContent FROM Notice WHERE AutoID='"+nPrimaryKey+"';";
		String orderID = "SELECT OrderID FROM Notice WHERE AutoID='"+nPrimaryKey+"';";
		String readContent = "SELECT ReadContent FROM Notice WHERE AutoID='"+nPrimaryKey+"';";
		
		Object os = dm.QueryDataTalbe(autoID);
		logger.i("Object cursor:" + os);
		// AutoID is probed first, and a null result returns null instead of a map; otherwise each
		// field is read with its own single-column query.
		if(os==null)
		{
			map = null;
		}
		else
		{
			map.put("AutoID", dm.QueryDataTalbe(autoID));
			map.put("NoticeTitle", dm.QueryDataTalbe(noticeTitle));
			map.put("NoticeContent", dm.QueryDataTalbe(noticeContent));
			map.put("OrderID", dm.QueryDataTalbe(orderID));
			map.put("ReadContent", dm.QueryDataTalbe(readContent));
		}
		
		return map;
	}
	
	
	
}
