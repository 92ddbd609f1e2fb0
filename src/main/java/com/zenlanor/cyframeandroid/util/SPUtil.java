/*
 * Wraps one named SharedPreferences file for int and string values, opened once in the
 * constructor.
 */
package com.zenlanor.cyframeandroid.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper. A list of checked (e.g. read) ids is kept as one string under its
 * key, the ids separated by commas.
 */
public class SPUtil {

	private final SharedPreferences prefs;

	public SPUtil(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public int getValue(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public void setValue(String key, int value) {
		// commit writes synchronously, so the value is stored when the call returns.
		prefs.edit().putInt(key, value).commit();
	}

	public String getValue(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void setValue(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	/** Whether id is among the ids stored under key. */
	public boolean isCheckedContent(String id, String key) {
		// Commas around both sides allow only whole-id matches: with "3,12" stored, "12" matches
		// inside ",3,12," but "1" does not, since ",1," never appears.
		return id != null && ("," + getValue(key, "") + ",").contains("," + id + ",");
	}
}
