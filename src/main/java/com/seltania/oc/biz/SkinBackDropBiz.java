/*
 * Reads and updates skin rows in the Skin table through a DatabaseManager created in setContext,
 * which must run first. The row whose Flag is '1' is the current skin, and its path and file name
 * are joined into one string. Other methods list all rows as maps or rewrite one column of a row
 * picked by _ID. Failures in the read and flag-update methods are logged and swallowed, leaving an
 * empty string, a null cursor or an empty list.
 */
package com.seltania.oc.biz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.seltania.oc.helper.DatabaseManager;
import com.seltania.oc.manager.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理皮肤设置
 */
public class SkinBackDropBiz extends BizBase {
    private DatabaseManager dm;
    private Context con;
    private Logger logger = new Logger(this.getClass().getSimpleName());


    public SkinBackDropBiz() {
    }

    public void setContext(Context context) {
        con = context;
        dm = new DatabaseManager();
    }

    /**
     * 获取数据库中的默认皮肤地址
     * 数据库中默认皮肤地址+文件名
     */
    public String getAcquiesceInSkin() {
        String skinDir = "";
        try {
            String sqlSkinName = "SELECT SkinName FROM Skin WHERE Flag='1';";
            String sqlSkinPath = "SELECT SkinPath FROM Skin WHERE Flag='1';";
            // Path comes before name with no separator added, so path "skins/" and name "a.png"
            // give "skins/a.png"; each query fetches its own column of a Flag='1' row.
            skinDir = dm.QueryDataTalbe(sqlSkinPath).toString() +dm.QueryDataTalbe(sqlSkinName).toString();

            logger.i("SkinNum:"+skinDir);
        } catch (Exception ex) {
            logger.w(ex);
        }

        // Stays empty if either query throws.
        return skinDir;
    }

    /**
     * 更改数据库中默认皮肤图片，根据索引_ID
     * Flag:默认：1，适用：0
     * @param flag 写入Flag列的值
     * @param ID 行索引_ID
     */
    public void getReplaceNewSkin(String flag, int ID){
        try{

            ContentValues values = new ContentValues();
            values.put("Flag", flag);

            // Only this row's Flag changes; setting one row to '1' does not reset the others, so
            // the caller must set the previous default back to '0'.
            dm.UpdataDataTable("Skin", "_ID", ID,
                    values);
        }catch (Exception ex) {
            logger.w(ex);
        }

    }

    /**
     * 获取数据库中所有数据
     * @return 查询结果游标，出错时为null
     */
    public Cursor getSkinAllData() {
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM Skin ;";

            cursor =  dm.QueryDataTable(sql);

        } catch (Exception ex) {
            logger.w(ex);
        }
        // null when the query throws, which getSkinFormatData checks for.
        return cursor;
    }


    /**
     *封装数据库表中数据
     */
    public List<Map<String,Object>> getSkinFormatData() {
        Cursor cursor = getSkinAllData();
        List<Map<String,Object>> list = new ArrayList<>();
        // A null cursor yields an empty list rather than null, so callers can iterate without a
        // check.
        if (cursor != null){

            while (cursor.moveToNext()) {
            Map<String,Object> map = new HashMap<>();
                // Every column, including the numeric _ID and Flag, is read as a string.
                map.put("numSkin",cursor.getString(cursor.getColumnIndex("_ID")));
                map.put("skinName",cursor.getString(cursor.getColumnIndex("SkinName")));
                map.put("skinPath",cursor.getString(cursor.getColumnIndex("SkinPath")));
                map.put("smallName",cursor.getString(cursor.getColumnIndex("SmallName")));
                map.put("flag",cursor.getString(cursor.getColumnIndex("Flag")));
                list.add(map);
            logger.i("CursorData:"+cursor.getString(cursor.getColumnIndex("_ID"))+"**"+cursor.getString(cursor.getColumnIndex("SkinName"))+
                    "**"+
                    cursor.getString(cursor.getColumnIndex("Flag")));
            }
            // The cursor is closed only after the loop has consumed every row; the null branch has
            // nothing to close.
            cursor.close();
            logger.i("List.size="+list.size());
            return list;
        }else {
            logger.i("List.size=null");
            return list;
        }
    }

    public void getUpdataSkinData(String key, int ID, int data) {

        ContentValues values = new ContentValues();
        // key is used as the column name, so it must name an existing Skin column; the int is
        // written as given.
        values.put(key, data);
        dm.UpdataDataTable("Skin", "_ID", ID,
                values);
    }
}
