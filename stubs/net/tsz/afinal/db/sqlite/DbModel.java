// Stand-in for afinal's DbModel (the afinal library is not served by a registry):
// one row of a query, column name -> value as text. A NULL column reads as "" (blank).
package net.tsz.afinal.db.sqlite;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class DbModel {

	private final HashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();

	public Object get(String column) {
		Object value = dataMap.get(column);
		return value == null ? "" : value;
	}

	public String getString(String column) {
		return String.valueOf(get(column));
	}

	/** A blank column reads as 0. */
	public int getInt(String column) {
		String value = getString(column).trim();
		return value.length() == 0 ? 0 : Integer.parseInt(value);
	}

	public void set(String column, Object value) {
		dataMap.put(column, value);
	}

	/** Every column of the row, in query order (a repeated column name keeps the last value). */
	public HashMap<String, Object> getDataMap() {
		return dataMap;
	}
}
