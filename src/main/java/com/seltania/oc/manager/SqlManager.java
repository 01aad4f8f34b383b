/*
 * Builds SQL statement strings for the local database but never runs any of them, so callers own
 * execution and ordering. Each per-table method returns a two-statement list, a drop followed by a
 * create, and running that list in order rebuilds the table empty. The bulk drop and delete
 * methods instead walk the fixed array of table names set up in the constructor.
 */
package com.seltania.oc.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * SQL 統一控管
 * @className: SqlManager
 * @package: com.seltania.oc.manager
 */
public class SqlManager {
	/**
	 * Names the bulk methods cover: android_mall_city, android_mall_feedback and
	 * android_push_message, built further down, are not in it, so bulk drop and clear leave those
	 * three alone.
	 */
	private String[] tables = null;
	
	public SqlManager()
	{
		tables = new String[] { "SysSetting", "android_update_record", "users", "AreaData_Province", "users_params", "cache"};
	}
	
	public String getDropTableSql(String tableName)
	{
		// The name is inserted as is, with no quoting, so "users" gives DROP TABLE IF EXISTS
		// users; IF EXISTS keeps the statement from failing when the table is absent.
		return String.format("DROP TABLE IF EXISTS %s", tableName);
	}
	
	public String getDeleteAllDataSql(String tableName)
	{
		// Removes every row but keeps the table and its schema, unlike getDropTableSql.
		return String.format("DELETE FROM %s", tableName);
	}
	
	/**
	 * Returns one DROP per name in tables, in array order; if tables is null an empty list comes
	 * back.
	 */
	public List<String> getDropAllTableSql()
	{
		List<String> list = new ArrayList<String>();
		
		if (tables != null)
		{
			for(String tableName : tables)
				list.add("DROP TABLE IF EXISTS " + tableName);	
		}
				
		return list;
	}
	public List<String> getSysSettingSql()
	{
		List<String> tmp = new ArrayList<String>();
		tmp.add("DROP TABLE IF EXISTS SysSetting");
		// Name is the primary key, so each setting name can hold only one row.
		tmp.add("CREATE TABLE SysSetting("+
		  "  [Name] [varchar](50) NOT NULL PRIMARY KEY,"+
		  "  [Data] [varchar](100) NULL"+
		")");		

		return tmp;			
	}
	public List<String> get_android_update_record_Sql()
	{
		List<String> tmp = new ArrayList<String>();
		tmp.add("DROP TABLE IF EXISTS android_update_record");
		// The composite key of UserNo and module allows at most one record per user per module.
		tmp.add("CREATE TABLE android_update_record("+
		   "  UserNo varchar(30) null, "+
		   "[module] varchar(20) not null, "+
		   " updateTime datetime null, "+
		   " isNew int, "+
		   " PRIMARY KEY (UserNo, [module]) " +
		")");
				
		return tmp;			
	}
	public List<String> get_users_Sql()
	{
		List<String> tmp = new ArrayList<String>();
		
		tmp.add("DROP TABLE IF EXISTS users");
		tmp.add("CREATE TABLE users(" +
					" [UserNo] [varchar](30) NOT NULL Primary Key, " +
					"VIP char(10) NULL " +
				" )");			
		
		return tmp;		
	}
	
	/**
	 * Produces DELETE FROM statements for the same six names as getDropAllTableSql, leaving the
	 * tables themselves in place.
	 */
	public List<String> get_clearAllData_Sql()
	{
		
		List<String> list = new ArrayList<String>();
		
		if (tables != null)
		{
			for(String tableName : tables)
				list.add("DELETE FROM " + tableName);	
		}				
		
		return list;
	}
	
	public List<String> get_android_mall_city_Sql()
	{
		List<String> tmp = new ArrayList<String>();
        tmp.add("DROP TABLE IF EXISTS android_mall_city");
        tmp.add("CREATE TABLE android_mall_city (" +
                        "  cityId VARCHAR primary key, "+
                        " UpdateTimestamp BINARY(8) "+
                " )");                


        return tmp;                        
	}

	
	public List<String> get_android_mall_feedback_Sql()
	{
		List<String> tmp = new ArrayList<String>();

		tmp.add("DROP TABLE IF EXISTS android_mall_feedback");
		// The id is a varchar(64) primary key, so each feedback row is keyed by a string the
		// inserter supplies rather than a generated number.
		tmp.add("CREATE TABLE android_mall_feedback ("+
			"  id varchar(64) not null primary key, "+
			" UserNo varchar(30) null, "+
			" [create_date] [datetime] NULL, "+
			" [type] varchar(20) null, "+
			" TextValue Text null, "+ 
			"  [param1] [text] NULL, "+
			" [param2] [text] NULL, "+
			" flag int, "+
			" UpdateTimestamp BINARY(8) "+
		" )");


		return tmp;                        
	}
	public List<String> get_AreaData_Province_Sql()
	{
		List<String> tmp = new ArrayList<String>();
		
		tmp.add("DROP TABLE IF EXISTS AreaData_Province");
		// Each column definition starts with a tab character, which is only whitespace inside the
		// SQL.
		tmp.add("CREATE TABLE AreaData_Province( " +
				"\t[id] [int] NOT NULL Primary Key,"+
				"\t[provinceID] [varchar](20) NULL,"+
				"\t[province] [varchar](40) NULL,"+
				"\t[parent] [varchar](20) NULL,"+
				"\t[SpellFullName] [varchar](100) NULL,"+
				"\t[SpellShortName] [varchar](20) NULL, "+
				"UpdateTimestamp BINARY(8) NULL "+
		")");		
		
		return tmp;		
	}		
	
	public List<String> get_android_push_message_Sql()
	{
		List<String> tmp = new ArrayList<String>();
		tmp.add("DROP TABLE IF EXISTS android_push_message");
	    // userNo, clientType and title are NOT NULL, so an insert must supply all three along with
	    // id.
	    tmp.add("CREATE TABLE android_push_message ("+
	"  [id] [varchar](64) NOT NULL Primary Key,"+
	"  [created_date] [datetime] NULL,"+
	"  [expiration_date] [datetime] NULL,"+
	"  [userNo] [varchar](30) NOT NULL,"+
	"  [clientType] [varchar](30) NOT NULL,"+
	"  [type] [varchar](30) NULL,"+
	"  [title] [varchar](100) NOT NULL,"+
	"  [context] [text] NULL,"+
	"  [url] [text] NULL,"+
	"  [received] [int],"+
	"  [received_date] [datetime] NULL,"+
	"  UpdateTimestamp BINARY(8) "+
	" )");                

	        return tmp;                        
		
	}	


}
