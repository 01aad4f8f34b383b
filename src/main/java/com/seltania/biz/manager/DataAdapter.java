/*
 * Converts tabular data between JDBC result sets, DataSet/DataTable/DataRow models and JSON text.
 * Result-set rows become DataRows keyed by column name. A DataSet is written as a JSON object
 * whose keys are table names and whose values are arrays of row objects, and fillJsonToDataSet
 * reads that same shape back. Byte arrays are carried as "data:"-prefixed strings under a
 * "#"-prefixed key, encoded and decoded through JsonManager, so both directions must keep that
 * marker convention. Most methods catch failures and return empty or partial results instead of
 * throwing.
 */
package com.seltania.biz.manager;

import com.seltania.models.DataRow;
import com.seltania.models.DataSet;
import com.seltania.models.DataTable;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataAdapter {
	/**
	 * ResultSet을-> DataSet으로 변환하다
	 * 
	 * @param tableName
	 * @param rs
	 * @return DataSet
	 */
	public  DataSet fillResultSetToDataSet(String tableName, ResultSet rs) {
		// This DataSet is returned even on failure. The table is stored only after every row has
		// been read, so a null or failing ResultSet yields a DataSet without it.
		DataSet ds = new DataSet();
		try {
			if (rs == null) {
				throw new Exception("ResultSet is null");
			}
			DataTable dt = new DataTable();
			while (rs.next()) {
				DataRow row = new DataRow();
				ResultSetMetaData rsmd = rs.getMetaData();
				// JDBC columns are 1-based, hence i + 1. Columns with no name are dropped.
				for (int i = 0; i < rsmd.getColumnCount(); i++) {
					String columnName = rsmd.getColumnName(i + 1);
					if (columnName == null || columnName.length() == 0) {
						continue;
					}
					row.putData(columnName, rs.getObject(i + 1));
				}

				// A row whose every column was unnamed stays empty and is not added.
				if (row != null && row.getSize() > 0) {
					dt.addRow(row);
				}
			}

			ds.putTable(tableName, dt);

		} catch (Exception  ex) {
			ex.printStackTrace();
		}
		return ds;
	}

	/**
	 * Builds {"table":[{col:value,...},...]} from each table. A null or empty DataSet gives "{}",
	 * and any exception gives an empty string. Two tables with the same name leave only the later
	 * one, because putRootElement replaces the key.
	 */
	public  String fillDataSetToJson(DataSet ds) {
		JsonManager manager = null;

		try {
			manager = new JsonManager();
			if (ds != null && ds.getSize() > 0) {
				for (int i = 0; i < ds.getSize(); i++) {
					DataTable table = ds.getTable(i);
					if (table == null) {
						continue;
					}

					JSONArray array = manager.createArr();
					for (int j = 0; j < table.getSize(); j++) {
						DataRow row = table.getRow(j);
						JSONObject obj = manager.createObj();
						for (String key : row.getColumns()) {
							String mark="";
							Object _Value = row.get(key);
                            // A byte[] {1, -2} in column img is written as "#img":"data:1,-2,".
                            // fillJsonToDataSet strips the '#' and decodes it back to bytes.
                            if(_Value instanceof byte[]) {
                            	mark="#";
                            	_Value=JsonManager.getDataToString(_Value);
                            }
							obj.put(mark+key, _Value);
						}

						array.put(obj);
					}

					// Passing a JSONArray selects the JSONArray overload rather than the varargs
					// one.
					manager.putRootElement(ds.getTableName(table), array);
				}
			} else {
				new Exception("DataSet is null");
			}
		} catch (Exception  e) {
			e.printStackTrace();
			return "";
		}

		return manager.jsonToString();
	}
	
	

	/**
	 * Invalid JSON leaves the JsonManager root empty, so the result is an empty DataSet.
	 */
	public  DataSet fillJsonToDataSet(String json) {
		JsonManager manager =new JsonManager(json);
		return fillJsonToDataSet(manager.getRoot());
		
	}
	
	

	/**
	 * Each top-level key must map to an array of objects. Otherwise getJSONArray or getJSONObject
	 * throws, which ends the loop and returns only the tables already stored.
	 */
	public  DataSet fillJsonToDataSet(JSONObject jsonObject) {
		DataSet ds = new DataSet();
		try {
			if (jsonObject == null) {
				return ds;
			}

			Iterator<String> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String mapKey = iterator.next();
				DataTable dt = new DataTable();
				JSONArray array = jsonObject.getJSONArray(mapKey);
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						DataRow row = new DataRow();
						JSONObject obj = array.getJSONObject(i);
						Iterator<String> keyIterator = obj.keys();
						while (keyIterator.hasNext()) {
							String key = keyIterator.next();
							Object value=obj.get(key);
                            // A '#' key holds byte data. Other values go through changeValue,
                            // which turns JSON null into null and reformats date strings. The
                            // exception is a string containing "data:" under a plain key, which
                            // stays as text.
                            if(key.startsWith("#")) {
                            	key=key.replaceFirst("#", "");
                            	value=JsonManager.getValueToData(value.toString());
    						} else if(value.toString().indexOf("data:") < 0) {
    							value=JsonManager.changeValue(value);
    						}

							row.putData(key, value);
						} // while

						if (row != null && row.getSize() > 0) {
							dt.addRow(row);
						}
					} // for - i 
				}

				ds.putTable(mapKey, dt);
			}// while - iterator 

		} catch (Exception  ex) {
			ex.printStackTrace();
		}

		return ds;
	}
	
	/**
	 * ResultSet을->DataTable 형식의 데이타로 전환한다
	 * 
	 * @param rs
	 * @return DataTable
	 */
	public  DataTable convertResultSetToDataTable(
			ResultSet rs) {
		// Uses the same row mapping as fillResultSetToDataSet. Any failure, even after some rows,
		// returns a new empty table instead of the rows read so far.
		try {
			if (rs == null) {
				throw new Exception("ResultSet is null");
			}

			DataTable dt = new DataTable();
			while (rs.next()) {
				DataRow row = new DataRow();
				ResultSetMetaData rsmd = rs.getMetaData();
				for (int i = 0; i < rsmd.getColumnCount(); i++) {
					String columnName = rsmd.getColumnName(i + 1);
					if (columnName == null || columnName.length() == 0) {
						continue;
					}

					row.putData(columnName, rs.getObject(i + 1));
				}

				if (row != null && row.getSize() > 0) {
					dt.addRow(row);
				}
			}

			return dt;
		} catch (Exception  e) {
			return new DataTable();
		}
	}

     
	/**
	 * Wraps the map under "data" in that JSON object and returns the string form of that entry. A
	 * null map or any exception gives an empty string.
	 */
	public  String fillMapToJson(Map<String, Object> map) {
		String json="";

		try {
			if (map != null) {
				com.seltania.json.JSONObject obj = new com.seltania.json.JSONObject();
				obj.put("data", map);
				json = obj.get("data").toString();
			} else {
				new Exception("Map is null");
			}
		} catch (Exception  e) {
			e.printStackTrace();
			return "";
		}

		return json;
	}
	public  Map<String, Object>  fillJsonToMap(String json) {
		JsonManager manager =new JsonManager(json);
		Map<String, Object> map=new HashMap<String, Object>();
		try {
			// Only the top level is copied. Nested objects and arrays stay as org.json values, and
			// no '#' or date conversion is applied. Invalid JSON yields an empty map.
			JSONObject obj =new JSONObject(json);
			Iterator<String> iterator = obj.keys();
			while (iterator.hasNext()) {
				String mapKey = iterator.next();
				map.put(mapKey, obj.get(mapKey));
			} 
		} catch (Exception  ex) {
			ex.printStackTrace();
		}
		return map;
	}
	
	
}
