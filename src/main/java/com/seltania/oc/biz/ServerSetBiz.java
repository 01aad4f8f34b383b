/*
 * Stores and reads login and server settings as columns of one row of the SysSetings table through
 * a DatabaseManager. Every getter builds a SELECT for a single column, and every setter builds
 * ContentValues for one column. Both are keyed on the _ID that getLoginDefault returns, which is
 * fixed at 1. setContext must be called before any other method, because it creates the
 * DatabaseManager that all reads and writes go through. Boolean settings are stored as 1 or 0 and
 * read back by parsing the stored text as an integer.
 */
package com.seltania.oc.biz;

import android.content.ContentValues;
import android.content.Context;

import com.seltania.oc.dao.SQLiteHelper;
import com.seltania.oc.helper.DatabaseManager;
import com.seltania.oc.helper.FormatDataLogin;
import com.seltania.oc.i.ISysSetting;
import com.seltania.oc.manager.Logger;
import com.seltania.oc.utility.CheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理系统设置
 */
public class ServerSetBiz implements ISysSetting {
    /**
     * Created in setContext and null until then, so every accessor depends on setContext having
     * run first.
     */
    private DatabaseManager dm;
    private Context con;
    private Logger logger = new Logger(this.getClass().getSimpleName());


    public ServerSetBiz() {
    }

    public void setContext(Context context) {
        con = context;
        dm = new DatabaseManager();
    }

    @Override
    public void setLoginUserNo(String data) {

        ContentValues values = new ContentValues();
        values.put("UserNo", data);

        // Only the row whose _ID equals getLoginDefault() is updated; other rows in SysSetings
        // keep their values.
        dm.UpdataDataTable("SysSetings", "_ID", getLoginDefault(),
                values);
    }

    @Override
    public String getLoginUserNo() {
        String sql = "SELECT UserNo FROM SysSetings WHERE _ID='"
                + getLoginDefault() + "';";
        Object object = dm.QueryDataTalbe(sql);
        // The query result is turned into text with toString, so a null result from QueryDataTalbe
        // would throw NullPointerException here instead of returning an empty value.
        return object.toString();
    }

    @Override
    public void setLoginUserName(String data) {
        ContentValues values = new ContentValues();
        values.put("UserName", data);
        dm.UpdataDataTable("SysSetings", "_ID", getLoginDefault(),
                values);
    }

    @Override
    public String getLoginUserName() {
        String sql = "SELECT UserName FROM SysSetings WHERE _ID='"
                + getLoginDefault() + "';";
        Object object = dm.QueryDataTalbe(sql);
        return object.toString();
    }

    @Override
    public void setSavePassword(boolean data) {

        ContentValues values = new ContentValues();
        // true is stored as 1 and false as 0, matching the equality test against 1 in
        // getSavePassword.
        values.put("RemePwd", data ? 1 : 0);
        dm.UpdataDataTable("SysSetings", "_ID", getLoginDefault(),
                values);
    }

    @Override
    public boolean getSavePassword() {
        String sql = "SELECT RemePwd FROM SysSetings WHERE _ID='"
                + getLoginDefault() + "';";
        Object object = dm.QueryDataTalbe(sql);
        // Only a stored 1 reads as true, so 0 or 2 both give false; text that is not an integer
        // makes parseInt throw NumberFormatException.
        return Integer.parseInt(object.toString()) == 1 ? true : false;
    }

    @Override
    public void setAutoLogin(boolean data) {

        ContentValues values = new ContentValues();
        values.put("AutoLogin", data ? 1 : 0);
        dm.UpdataDataTable("SysSetings", "_ID", getLoginDefault(),
                values);
    }

    @Override
    public boolean getAutoLogin() throws Exception {

        String sql = "SELECT AutoLogin FROM SysSetings WHERE _ID='"
                + getLoginDefault() + "';";
        Object object = dm.QueryDataTalbe(sql);
        return Integer.parseInt(object.toString()) == 1 ? true : false;
    }

    @Override
    public String getWebServicePath() {
        String sql = "SELECT serverPath FROM SysSetings WHERE _ID='"
                + getLoginDefault() + "';";
        Object object = dm.QueryDataTalbe(sql);
        return object.toString();
    }

    @Override
    public void setWebServicePath(String data) {
        // Empty input, as judged by CheckUtil.stringIsEmpty, leaves the stored path unchanged.
        if (!CheckUtil.stringIsEmpty(data)) {
            String tempString = "";
            // Only one trailing slash is removed: "srv/" is stored as "srv", but "srv//" is stored
            // as "srv/".
            if (data.endsWith("/")) {
                tempString = data.substring(0, data.length() - 1);
            } else {
                tempString = data;
            }
            ContentValues values = new ContentValues();
            values.put("serverPath", tempString);
            dm.UpdataDataTable("SysSetings", "_ID",
                    getLoginDefault(), values);
        }
    }

    @Override
    public void initWebServicePath() throws Exception {
        String tempString = getWebServicePath();
        // The fixed default path is written only when the stored one is empty, so an already
        // configured path is kept and repeated calls change nothing.
        if (CheckUtil.stringIsEmpty(tempString)) {
            ContentValues values = new ContentValues();
            values.put("serverPath", "http://192.168.1.254");
            dm.UpdataDataTable("SysSetings", "_ID",
                    getLoginDefault(), values);
        }
    }

    @Override
    public void setLoginPassword(String data) throws Exception {
        ContentValues values = new ContentValues();
        // Writes the UserEnablePwd column, which is the same column getLoginPasswordPlaintext
        // reads back.
        values.put("UserEnablePwd", data);
        dm.UpdataDataTable("SysSetings", "_ID", getLoginDefault(),
                values);
    }

    @Override
    public String getLoginPasswordPlaintext() throws Exception {
        String sql = "SELECT UserEnablePwd FROM SysSetings WHERE _ID='"
                + getLoginDefault() + "';";
        Object object = dm.QueryDataTalbe(sql);
        return object.toString();
    }

    @Override
    public String getLoginPasswordCiphertext() throws Exception {
        // Reads the UserEncryptedPwd column, which no setter in this class writes.
        String sql = "SELECT UserEncryptedPwd FROM SysSetings WHERE _ID='"
                + getLoginDefault() + "';";
        Object object = dm.QueryDataTalbe(sql);
        return object.toString();
    }

    public void setLoginCustom(String data) {

        ContentValues values = new ContentValues();
        values.put("UserCustomer", data);

        dm.UpdataDataTable("SysSetings", "_ID", getLoginDefault(),
                values);
    }

    public String getLoginCustom() {

        String sql = "SELECT UserCustomer FROM SysSetings WHERE _ID='"
                + getLoginDefault() + "';";
        Object object = dm.QueryDataTalbe(sql);
        return object.toString();
    }

    public void setLoginSuccess(String data) {
        ContentValues values = new ContentValues();
        values.put("serverSession", data);
        dm.UpdataDataTable("SysSetings", "_ID", getLoginDefault(),
                values);
    }

    public String getLoginSuccess() throws Exception {
        String sql = "SELECT serverSession FROM SysSetings WHERE _ID='"
                + getLoginDefault() + "';";
        Object object = dm.QueryDataTalbe(sql);
        return object.toString();
    }

    public void setLoginOut(int data) {
        ContentValues values = new ContentValues();
        // The int is stored exactly as given, but getLoginOut treats only a stored 1 as true.
        values.put("LoginOut", data);
        dm.UpdataDataTable("SysSetings", "_ID", getLoginDefault(),
                values);
    }

    public boolean getLoginOut() {
        String sql = "SELECT LoginOut FROM SysSetings WHERE _ID='"
                + getLoginDefault() + "';";
        Object object = dm.QueryDataTalbe(sql);
        return Integer.parseInt(object.toString()) == 1 ? true :false;
    }

    // 设置登录默认用户
    public void setLoginDefault(String data) {
        // Looks up the user's row with a bound parameter and parses its _ID as an int, so a
        // missing row or non-numeric result throws; the id is then saved under the defaultUser key
        // through FormatDataLogin.
        String sqlID = "SELECT _ID FROM SysSetings WHERE UserNo=?;";
        List<Object> params = new ArrayList<Object>();
        params.add(data);
        int id = Integer.parseInt((SQLiteHelper.ExecResultSingle(sqlID, params)).toString());
        FormatDataLogin.setDataEnter("defaultUser", id);
    }

    // 获取登录默认用户
    public int getLoginDefault() {
        // Constant row id used as the key of every read and write in this class.
        return 1;
    }

    /**
     * Clears the user number, name and password, and turns off auto login and password saving;
     * customer, session, logout flag and server path are left as they are.
     */
    public void reset() throws Exception {
        setLoginUserNo("");
        setLoginUserName("");
        setLoginPassword("");
        setAutoLogin(false);
        setSavePassword(false);
    }
}
