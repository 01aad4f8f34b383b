/*
 * Groups named DataTable objects in insertion order and offers lookup by name or by position,
 * reverse lookup of a table's name, and a row total across all tables. The positional methods walk
 * the key order, so index 0 is the first table added.
 */
package com.seltania.models;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Summary: 数据库项目
 * Models - 数据集 
 *
 */
public class DataSet implements Serializable {

    /**
     * 唯一编码
     */
    public static final long serialVersionUID = 602486219L;

    // 多个数据表组成
    Map<String, DataTable> tables = new LinkedHashMap<String, DataTable>();

    /**
     * Gives the same result as containsTable: it reports presence and does not return the table.
     */
    public boolean get(String tableName) {
        return tables.containsKey(tableName);
    }

    /**
     * @param index 索引
     * @return DataTable
     */
    public DataTable getTable(int index) {

        DataTable result = null;
        int i = 0;

        for (String item : tables.keySet()) {
            // An index outside 0..size-1 never matches, so the result stays null.
            if (i == index) {
                result = tables.get(item);
                break;
            }
            i++;
        }

        return result;
    }

    /**
     * @param tableName 数据集名字
     * @return DataTable
     */
    public DataTable getTable(String tableName) {
        return tables.get(tableName);
    }

    public void putTable(String tableName, DataTable dt) {
        // Putting an existing name replaces its table but keeps its original position.
        tables.put(tableName, dt);
    }

    public int getSize() {
        return tables.size();
    }

    /**
     * @param dt DataTable
     * @return String
     */
    public String getTableName(DataTable dt) {
        Iterator<String> iterator = tables.keySet().iterator();
        String result = "";
        while (iterator.hasNext()) {
            String kv = iterator.next();
            try {
                // Tables are compared by identity, not equals; if one table sits under two names,
                // the first in order is returned, and "" means not found.
                if (tables.get(kv) == dt) {
                    result = kv;
                    break;
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * @param index 索引
     * @return String
     */
    public String getTableName(int index) {
        // An out-of-range index gives "" rather than throwing; the loop counts index down to 0
        // while walking the keys.
        if (index >= 0 && index < tables.size()) {
            for (String entry : tables.keySet()) {
                if (index == 0) {
                    return entry;
                }
                index--;
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * @param name  数据集名字
     * @param table DataTable
     */
    public void addTable(String name, DataTable table) throws Exception {

        // A null table is skipped without error, so nothing is stored under that name.
        if (table != null)
            putTable(name, table);
    }

    /**
     * @param name 名字
     * @return boolean
     */
    public boolean containsTable(String name) {
        return tables.containsKey(name);
    }

    public int getRowCount() {
        int result = 0;
        if (tables != null && tables.size() > 0)
            for (DataTable tab : tables.values()) {
                result += tab.getSize();
            }
        return result;
    }

}
