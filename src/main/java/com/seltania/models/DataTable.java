package com.seltania.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Summary: 建表项目
 * Models - 数据表
 *
 */
public class DataTable implements Serializable {

	/**
	 * 唯一编码
	 */
	private static final long serialVersionUID = 602486220L;
	
	// 多个数据行组成
	private List<DataRow> rows = new ArrayList<DataRow>();

    /**
     * @param index valueID的位置索引(从0开始)
     * @return DataRow
     */
	public DataRow getRow(int index) {
	    // Throws IndexOutOfBoundsException when index is negative or not below getSize().
	    return rows.get(index);
    }

    /**
     * @param row DataRow
     */
    public void addRow(DataRow row) {
        rows.add(row);
    }

    /**
     * @return int
     */
    public  int getSize() {
        return rows.size();
    }
}
