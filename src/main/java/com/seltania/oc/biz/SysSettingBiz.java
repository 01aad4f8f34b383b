/*
 * Keeps application settings as name and data pairs in a SysSetting table, which the constructor
 * creates if it does not exist yet. All access goes through two static helpers: getData reads one
 * Data value by Name, and Replace inserts or overwrites a pair with REPLACE INTO. Each helper
 * opens and closes its own DbSQLiteHelper. Typed setters and getters store booleans as '1' and
 * either '' or '0', and convert stored text back with Helper methods. Read errors come back as an
 * empty string and write errors as false, each after a log line.
 */
package com.seltania.oc.biz;

import android.util.Log;

import com.seltania.oc.dao.DbSQLiteHelper;
import com.seltania.oc.i.ISysSetting;
import com.seltania.oc.manager.SqlManager;
import com.seltania.oc.utility.CheckUtil;
import com.seltania.oc.utility.Helper;

import java.util.List;

/**
 * 系统参数设置
 */
public class SysSettingBiz implements ISysSetting {
    private final static String TAG = "SysSettingBiz";
    private static String Field_AutoLogin = "";
    public SysSettingBiz() {
        createTable();
    }

    /**
     * 创建临时数据表<br>
     * */
    public void createTable() {
        DbSQLiteHelper dbHelper = new DbSQLiteHelper();
        try {
            // Returns early when the table exists, so existing settings are not recreated; the
            // finally block still closes the helper on that path.
            if (dbHelper.ExistsTable("SysSetting"))
                return;
            SqlManager sqlMag = new SqlManager();
            dbHelper.createTable(sqlMag.getSysSettingSql());
        } finally {
            DbSQLiteHelper.closeDB(dbHelper);
        }
    }

    /**
     * 获取相应设置数据
     *
     * @param Name 项目名称
     * @return 项目数据
     */
    public static Object getData(String Name) {
        DbSQLiteHelper dbHelper = new DbSQLiteHelper();
        try {
            List<Object> params = dbHelper.getNewParams();
            params.add(Name);
            // Returns the value ExecuteScalar gives for the matching row; the empty string after
            // the catch is what callers get only when the query throws.
            return dbHelper.ExecuteScalar("SELECT Data FROM SysSetting WHERE Name=?", params);
        } catch (Exception ex) {
            Log.w("ACU", ex);
        } finally {
            DbSQLiteHelper.closeDB(dbHelper);
        }
        return "";
    }

    public static boolean Replace(String Name, String Data) {
        DbSQLiteHelper dbHelper = new DbSQLiteHelper();
        try {
            List<Object> params = dbHelper.getNewParams();
            params.add(Name);
            params.add(Data);
            // The two values are bound by position, so the table's first column receives Name and
            // its second Data; true is returned only when at least one row is reported as
            // affected.
            int i = dbHelper.ExecuteNonQuery("Replace Into SysSetting VALUES(?,?)", params);
            if (i > 0)
                return true;
        } catch (Exception ex) {
            Log.w(TAG, ex);
        } finally {
            DbSQLiteHelper.closeDB(dbHelper);
        }
        return false;
    }

    @Override
    public void setLoginUserNo(String data) {
        Replace("LoginUserNo", data);
    }

    @Override
    public String getLoginUserNo() {
        return Helper.obj2Str(getData("LoginUserNo"));
    }

    @Override
    public void setLoginUserName(String data) {
        Replace("LoginUserName", data);
    }

    @Override
    public String getLoginUserName() {
        return Helper.obj2Str(getData("LoginUserName"));
    }

    @Override
    public void setSavePassword(boolean data) {
        // false is stored as an empty string and only '1' reads back as true, so any other stored
        // value also means false.
        Replace("SavePassword", data ? "1" : "");
    }

    @Override
    public boolean getSavePassword() {
        return Helper.obj2Str(getData("SavePassword")).equals("1");
    }

    @Override
    public void setAutoLogin(boolean data) {
        Replace("AutoLogin", data ? "1" : "");
    }

    @Override
    public boolean getAutoLogin() {
        return Helper.obj2Str(getData("AutoLogin")).equals("1");
    }

    @Override
    public String getWebServicePath() {
        return Helper.obj2Str(getData("WebServicePath"));
    }

    @Override
    public void setWebServicePath(String data) {
        if (!CheckUtil.stringIsEmpty(data)) {
            // Surrounding whitespace is trimmed before saving; unlike the column-based settings
            // class, a trailing slash is kept.
            Replace("WebServicePath", data.trim());
        }
    }

    @Override
    public void initWebServicePath() {
        String tempString = getWebServicePath();
        if (CheckUtil.stringIsEmpty(tempString)) {
            Replace("WebServicePath", "http://192.168.1.254");
        }
    }

    @Override
    public void setLoginPassword(String data) {
        // data must not be null because trim is called on it; reset passes an empty string.
        Replace("LoginPassword", data.trim());
    }

    @Override
    public String getLoginPasswordPlaintext() {
        // Takes getLoginPasswordCiphertext's result, which is the stored value passed through
        // Helper.decryptDES, and passes it through Helper.encryptEx.
        return Helper.encryptEx(getLoginPasswordCiphertext());
    }

    @Override
    public String getLoginPasswordCiphertext() {
        return Helper.decryptDES(Helper.obj2Str(getData("LoginPassword")));
    }

    public void setStorageDevice(int storageDevice) {
        // Only the two known device constants are stored as given; any other value, for example
        // 99, stores StorageDevice_PhoneMemory instead.
        switch (storageDevice) {
            case StorageDevice_PhoneMemory:
            case StorageDevice_SDCARD:
                Replace("StorageDevice", Helper.obj2Str(storageDevice));
                break;
            default:
                Replace("StorageDevice", Helper.obj2Str(StorageDevice_PhoneMemory));
                break;
        }
    }

    public int getStorageDeviceType() {
        // The stored text is converted to an int by Helper.toInt.
        return Helper.toInt(getData("StorageDevice"));
    }

    public String getSessionID() {
        return Helper.obj2Str(getData("SessionID"));
    }

    public void setSessionID(String data) {
        Replace("SessionID", data.trim());
    }

    @Override
    public void reset() {
        setLoginUserNo("");
        setLoginUserName("");
        setLoginPassword("");
        setSessionID("");
        setAutoLogin(false);
        setSavePassword(false);
    }

    public void setReceivePushMessage(boolean data) {
        Replace("ReceivePushMessage", data ? "1" : "0");
    }

    public boolean getReceivePushMessage() {
        // Only a stored '0' turns this off, so any other value, including an empty one, counts as
        // enabled.
        return !Helper.obj2Str(getData("ReceivePushMessage")).equals("0");
    }

    public void setAutoStart(boolean data) {
        Replace("AutoStart", data ? "1" : "0");
    }

    public boolean getAutoStart() {
        // Same rule as getReceivePushMessage: only '0' means off.
        return !Helper.obj2Str(getData("AutoStart")).equals("0");
    }

    public void setCustomerID(String data) {
        Replace("CustomerId", data);
    }

    public String getCustomerID() {
        return  Helper.obj2Str(getData("CustomerId"));
    }

    public void setCustomerNa(String data) {
        Replace("CustomerNa", data);
    }

    public String getCustomerNa() {
        return Helper.obj2Str(getData("CustomerNa"));
    }

    public void setQR1(String data) {
        Replace("QR1", data);
    }

    public String getQR1() {
        return Helper.obj2Str(getData("QR1"));
    }

    public void setLicenseCode(String data) {
        Replace("LicenseCode", data);
    }

    public String getLicenseCode() {
        return Helper.obj2Str(getData("LicenseCode"));
    }
}
