/*
 * Records, per module and per logged-in user, when data was last refreshed, in the
 * android_update_record table that the constructor creates if missing. renew_update_record writes
 * the current time for a module, getUpdateDate reads it back as a Date, and delUpdateDate removes
 * it. Each method opens its own DbSQLiteHelper and closes it in finally. Each keys rows on the
 * module and the user id from LoginInfo, so all of them depend on LoginInfo.getLoginUser()
 * returning a user.
 */
package com.seltania.oc.biz;

import com.seltania.oc.dao.DbSQLiteHelper;
import com.seltania.oc.i.IUpdateRecordBiz;
import com.seltania.oc.manager.Logger;
import com.seltania.oc.manager.LoginInfo;
import com.seltania.oc.manager.SqlManager;
import com.seltania.oc.utility.Helper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 程序功能：数据更新  业务逻辑处理
 */
public class UpdateRecordBiz extends BizBase implements IUpdateRecordBiz{
    private Logger logger = new Logger(this.getClass().getSimpleName());
    /**
     * 创建一个新的实例，必要时创建更新记录表
     */
    public UpdateRecordBiz() {
        DbSQLiteHelper dbHelper = new DbSQLiteHelper();
        try {
            if (!dbHelper.ExistsTable("android_update_record")) {
                SqlManager sm = new SqlManager();
                dbHelper.execSqls(sm.get_android_update_record_Sql(), true);
            }
        } finally {
            DbSQLiteHelper.closeDB(dbHelper);
        }

    }

    @Override
    public Date getUpdateDate(String module) {
        DbSQLiteHelper dbHelper = new DbSQLiteHelper();
        try {
            List<Object> params = dbHelper.getNewParams();
            StringBuilder sql = new StringBuilder();
            sql.setLength(0);
            sql.append("SELECT updateTime FROM android_update_record WHERE module=?");
            // User ids match without regard to letter case, so "ab" and "AB" share one record.
            sql.append(" And UserNo=? Collate NoCase");
            params.add(module);
            params.add(LoginInfo.getLoginUser().getUserID());

            Date dt = new Date();
            try {
                Object date = dbHelper.ExecuteScalar(sql.toString(), params);
                try {
                    // The stored text must match this pattern with a fractional second, which
                    // renew_update_record provides by appending ".0"; text that does not parse
                    // gives the epoch (time 0) instead of null.
                    dt = Helper.stringToDate(Helper.obj2Str(date), "yyyy-MM-dd HH:mm:ss.S");
                } catch (Exception e) {
                    dt.setTime(0);
                }
            } catch (Exception ex) {
                logger.w(ex);
                // null is returned only when the query itself throws, so callers must tell null
                // apart from the epoch value.
                return null;
            }

            return dt;
        } finally {
            DbSQLiteHelper.closeDB(dbHelper);
        }
    }

    @Override
    public boolean renew_update_record(String module) {
        DbSQLiteHelper dbHelper = new DbSQLiteHelper();
        try {
            List<Object> params = dbHelper.getNewParams();
            // 更新记录
            String date = Helper.getDateFormat(Calendar.getInstance().getTime(), 21);

            StringBuilder sql = new StringBuilder();
            sql.setLength(0);
            sql.append("Replace Into android_update_record(");
            sql.append("UserNo,module,updateTime");
            sql.append(",isNew");
            sql.append(")");
            sql.append("Values(");
            // The timestamp is written into the SQL text rather than bound, with ".0" appended to
            // fit getUpdateDate's pattern; the two placeholders take the user id and module in the
            // order they are added below.
            sql.append(String.format("?,?," + "'%s'", date + ".0"));
            params.add(LoginInfo.getLoginUser().getUserID());
            params.add(module);

            // isNew is always set to 1.
            sql.append(",1");
            sql.append(")");
            int i;
            try {
                i = dbHelper.ExecuteNonQuery(sql.toString(), params);
            } catch (Exception ex) {
                logger.w(ex);
                return false;
            }
            // true only when at least one row was written; a thrown error is logged and gives
            // false.
            if (i > 0)
                return true;
        } finally {
            DbSQLiteHelper.closeDB(dbHelper);
        }
        return false;
    }

    @Override
    public boolean delUpdateDate(String module) {
        // 删除记录
        DbSQLiteHelper dbHelper = new DbSQLiteHelper();
        try {
            List<Object> params = dbHelper.getNewParams();

            StringBuilder sql = new StringBuilder();
            sql.setLength(0);
            sql.append("DELETE FROM android_update_record WHERE module=?");
            sql.append(" And UserNo=? Collate NoCase");
            params.add(module);
            params.add(LoginInfo.getLoginUser().getUserID());
            try {
                Integer obj = dbHelper.ExecuteNonQuery(sql.toString(), params);
                // Deleting a module that has no record affects zero rows and returns false, the
                // same result as a failure.
                if (Helper.toInt(obj) > 0)
                    return true;
            } catch (Exception ex) {
                logger.w(ex);
                return false;
            }

        } finally {
            DbSQLiteHelper.closeDB(dbHelper);
        }
        return false;
    }
}
