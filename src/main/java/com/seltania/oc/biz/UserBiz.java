/*
 * Saves and reads per-user company data in the UserData table through a DatabaseManager created in
 * setContext, which must be called first. getInsertUserData builds one row for the logged-in user.
 * When isLogin is true it adds customer fields parsed from a JSON string, then updates the user's
 * existing row or inserts a new one. getQueryUserData reads a single column of that user's row.
 */
package com.seltania.oc.biz;

import android.content.ContentValues;
import android.content.Context;

import com.seltania.oc.helper.DatabaseManager;
import com.seltania.oc.manager.Logger;
import com.seltania.oc.manager.LoginInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写入用户资料，写入用户公司名称等
 */
public class UserBiz {
    private Context con;
    private Logger logger = new Logger(this.getClass().getSimpleName());
    DatabaseManager dm = null;

    public void setContext(Context context) {
        con = context;
        dm = new DatabaseManager();
    }

    /**
     * 使用JSONObject解析数据<br>
     * 并把解析出来的数据写入数据库
     *
     * @param str 公司信息JSON
     */
    public void getInsertUserData(String appTitle, boolean isLogin, String str) {
        logger.i("用户公司信息写入数据：" + str);
        try {
            String userNo = LoginInfo.getLoginUser().getUserID();

            ContentValues values = new ContentValues();
            values.put("UserNo", userNo);
            // UserName is blanked on every write.
            values.put("UserName", "");
            if(isLogin) {
                JSONObject json = new JSONObject(str);
                // Each field is cast to String, so a missing key throws JSONException, which is
                // caught, while a non-string value throws ClassCastException, which is not caught
                // here.
                String custID = (String) json.get("Customer_id");
                String companyName = (String) json.get("Customer_na");
                String abbreviation = (String) json.get("Abbrev");

                // The logged-in user object receives the customer id and name before the database
                // write, so it holds them even if that write does not happen.
                LoginInfo.getLoginUser().setCustomerID(custID);
                LoginInfo.getLoginUser().setCustomerNa(companyName);
                values.put("AppTitle", appTitle);
                values.put("CustomerID", custID);
                values.put("CompanyName", companyName);
                values.put("AbbrevName", abbreviation);
            }
            // Checks for an existing row by user number, so repeated calls update the same row
            // instead of adding another.
            if (dm.QueryJudgeColumn("UserData", "UserNo", userNo)) {
                dm.UpdataDataTable("UserData", "UserNo", userNo, values);
            } else {
                dm.InsertDataTable("UserData", values);
            }
        } catch (JSONException e) {
            logger.w(e);
        }
    }

    /**
     * 查询
     */
    public Object getQueryUserData(String key) {
        // key is placed into the SQL as a column name, so it must name a UserData column.
        String sql = "SELECT " + key + " FROM UserData WHERE UserNo='" + LoginInfo.getLoginUser().getUserID() + "';";
        return dm.QueryDataTalbe(sql);
    }
}
