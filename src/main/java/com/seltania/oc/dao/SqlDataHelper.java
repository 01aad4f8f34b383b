/*
 * Builds ordered lists of SQL statements for four tables, SysSetings, Notice, UserData and Skin,
 * meant to be executed one after another. Each per-table getter drops its table before recreating
 * it, so running its list discards that table's rows. getSQLDropData and getSQLCreateData split
 * the same work into a drop-all list and a create-all list. Because the creates use IF NOT EXISTS,
 * running only the create list keeps existing tables and their columns unchanged. The create-all
 * schemas for SysSetings and Skin differ from the per-table ones, so the list that built a table
 * decides its columns.
 */
package com.seltania.oc.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLITE数据库表的创建类
 *
 */
public class SqlDataHelper {
	
	public List<String> getSettingsData(){
		List<String> sqlData = new ArrayList<String>();
		// The drop has to come first: with the table gone, IF NOT EXISTS always creates this
		// column set.
		sqlData.add("DROP TABLE IF EXISTS SysSetings");
		StringBuilder sbSQLSet = new StringBuilder();
		sbSQLSet.append("CREATE TABLE IF NOT EXISTS SysSetings(");
		sbSQLSet.append("_ID INTEGER PRIMARY KEY AUTOINCREMENT,");
		sbSQLSet.append("UserNo varchar(20),");
		sbSQLSet.append("UserName varchar(20),");
		sbSQLSet.append("UserEnablePwd varchar(50),");
		sbSQLSet.append("UserEncryptedPwd varchar(100),");
		sbSQLSet.append("UserCustomer varchar(50),");
		sbSQLSet.append("RemePwd Integer,");
		sbSQLSet.append("AutoLogin Integer,");
		sbSQLSet.append("serverSession text,");
		sbSQLSet.append("serverPath text,");
		// LoginOut exists only in this version of SysSetings; the create-all list leaves it out.
		sbSQLSet.append("LoginOut Integer,");
		sbSQLSet.append("parm1 text,");
		sbSQLSet.append("parm2 text);");
		String sqlSet = sbSQLSet.toString();
		sqlData.add(sqlSet);
		return sqlData;
	}
	
	public List<String> getNoticeDetailData(){
		List<String> sqlData = new ArrayList<String>();
		// As with settings, any stored notices are lost when this list runs.
		sqlData.add("DROP TABLE IF EXISTS Notice");
		StringBuilder sbNotice = new StringBuilder();
		sbNotice.append("CREATE TABLE IF NOT EXISTS Notice(");
		sbNotice.append("_ID INTEGER PRIMARY KEY AUTOINCREMENT,");
		sbNotice.append("UserNo varchar(20),");
		sbNotice.append("UserName varchar(20),");
		sbNotice.append("AutoID varchar(10),");
		sbNotice.append("NoticeTitle varchar(100),");
		sbNotice.append("NoticeContent text,");
		sbNotice.append("OrderID text,");
		sbNotice.append("ReadContent Integer,");
		sbNotice.append("param1 text,");
		sbNotice.append("param2 text);");
		String sqlNotice = sbNotice.toString();
		sqlData.add(sqlNotice);			
		return sqlData;
	}
	
	public List<String> getUserDetailData(){
		List<String> sqlData = new ArrayList<String>();
		sqlData.add("DROP TABLE IF EXISTS UserData");
		StringBuilder sbUser = new StringBuilder();
		sbUser.append("CREATE TABLE IF NOT EXISTS UserData(");
		sbUser.append("_ID INTEGER PRIMARY KEY AUTOINCREMENT,");
		sbUser.append("UserNo varchar(20),");
		sbUser.append("UserName varchar(20),");
		sbUser.append("CustomerID varchar(20),");
		sbUser.append("AppTitle varchar(100),");
		sbUser.append("CompanyName varchar(100),");
		sbUser.append("AbbrevName varchar(100),");
		sbUser.append("param1 text,");
		sbUser.append("param2 text);");
		String sqlUser = sbUser.toString();
		sqlData.add(sqlUser);
		return sqlData;
	}
	
	public List<String> getSkinData(){
		List<String> sqlData = new ArrayList<String>();
		sqlData.add("DROP TABLE IF EXISTS Skin");
		
		StringBuilder sbSkin = new StringBuilder();
		sbSkin.append("CREATE TABLE IF NOT EXISTS Skin(");
		sbSkin.append("_ID INTEGER PRIMARY KEY AUTOINCREMENT,");
		sbSkin.append("UserNo varchar(20),");
		sbSkin.append("UserName varchar(20),");
		// SkinName and SmallName appear only here; the create-all Skin table has a Server column
		// instead.
		sbSkin.append("SkinName varchar(50),");
		sbSkin.append("SkinPath text,");
		sbSkin.append("SmallName varchar(50),");
		sbSkin.append("Flag varchar(5),");
		sbSkin.append("param1 text,");
		sbSkin.append("param2 text);");
		String sqlSkin = sbSkin.toString();
		sqlData.add(sqlSkin);
		return sqlData;
	}
	
	
	
	/**
	 * None of the four tables references another, so the drops work in any order.
	 */
	public List<String> getSQLDropData(){
		List<String> sqlData = new ArrayList<String>();
		sqlData.add("DROP TABLE IF EXISTS SysSetings");
		sqlData.add("DROP TABLE IF EXISTS Notice");
		sqlData.add("DROP TABLE IF EXISTS UserData");
		sqlData.add("DROP TABLE IF EXISTS Skin");
		return sqlData;
	}
	
	
	/**
	 * Contains no drops, so on a database where these tables already exist every statement does
	 * nothing.
	 */
	public List<String> getSQLCreateData(){
		
		List<String> sqlData = new ArrayList<String>();
		StringBuilder sbSQLSet = new StringBuilder();
		sbSQLSet.append("CREATE TABLE IF NOT EXISTS SysSetings(");
		sbSQLSet.append("_ID INTEGER PRIMARY KEY AUTOINCREMENT,");
		sbSQLSet.append("UserNo varchar(20),");
		sbSQLSet.append("UserName varchar(20),");
		sbSQLSet.append("UserEnablePwd varchar(50),");
		sbSQLSet.append("UserEncryptedPwd varchar(100),");
		sbSQLSet.append("UserCustomer varchar(50),");
		sbSQLSet.append("RemePwd Integer,");
		sbSQLSet.append("AutoLogin Integer,");
		sbSQLSet.append("serverSession text,");
		// Column names follow this list as written, serverPaht rather than the serverPath of
		// getSettingsData, and there is no LoginOut; code reading the table must match whichever
		// list created it.
		sbSQLSet.append("serverPaht text,");
		sbSQLSet.append("parm1 varchar(100),");
		sbSQLSet.append("parm2 varchar(100));");
		String sqlSet = sbSQLSet.toString();
		sqlData.add(sqlSet);
		
		StringBuilder sbUser = new StringBuilder();
		sbUser.append("CREATE TABLE IF NOT EXISTS UserData(");
		sbUser.append("_ID INTEGER PRIMARY KEY AUTOINCREMENT,");
		sbUser.append("UserNo varchar(20),");
		sbUser.append("UserName varchar(20),");
		sbUser.append("CustomerID varchar(20),");
		sbUser.append("AppTitle varchar(100),");
		//用户所属公司
		sbUser.append("CompanyName varchar(100),");
		//用户所属公司名称简写
		sbUser.append("AbbrevName varchar(100),");
		// The param columns are varchar here but text in getUserDetailData; SQLite gives both text
		// affinity, so stored values behave the same.
		sbUser.append("param1 varchar(100),");
		sbUser.append("param2 varchar(100));");
		String sqlUser = sbUser.toString();
		sqlData.add(sqlUser);
		
		StringBuilder sbNotice = new StringBuilder();
		sbNotice.append("CREATE TABLE IF NOT EXISTS Notice(");
		sbNotice.append("_ID INTEGER PRIMARY KEY AUTOINCREMENT,");
		sbNotice.append("UserNo varchar(20),");
		sbNotice.append("UserName varchar(20),");
		sbNotice.append("AutoID varchar(10),");
		sbNotice.append("NoticeTitle varchar(100),");
		sbNotice.append("NoticeContent text,");
		sbNotice.append("OrderID text,");

		sbNotice.append("ReadContent Integer,");
		sbNotice.append("param1 text,");
		sbNotice.append("param2 text);");
		String sqlNotice = sbNotice.toString();
		sqlData.add(sqlNotice);
		
		
		StringBuilder sbSkin = new StringBuilder();
		sbSkin.append("CREATE TABLE IF NOT EXISTS Skin(");
		sbSkin.append("_ID INTEGER PRIMARY KEY AUTOINCREMENT,");
		sbSkin.append("UserNo varchar(20),");
		sbSkin.append("UserName varchar(20),");
		sbSkin.append("SkinPath text,");
		sbSkin.append("Server varchar(5),");
		sbSkin.append("Flag varchar(5),");
		sbSkin.append("param1 text,");
		sbSkin.append("param2 text);");
		String sqlSkin = sbSkin.toString();
		sqlData.add(sqlSkin);
		
		// The returned order is SysSetings, UserData, Notice, Skin.
		return sqlData;
	}
}
