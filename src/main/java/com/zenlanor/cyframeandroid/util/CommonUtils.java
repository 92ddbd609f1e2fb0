/*
 * Gathers static helpers that the screens share. DbModel rows and beans become lists of maps, and
 * resource names resolve to ids through the package's Resources. The search screen opens by class
 * name, and dates convert between milliseconds and text. No state is kept between calls, and each
 * date call builds its own formatter.
 */
package com.zenlanor.cyframeandroid.util;

import android.content.Context;
import android.content.Intent;

import net.tsz.afinal.db.sqlite.DbModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shared helpers of the screens: rows to maps, resources by name, the search screen, dates.
 */
public class CommonUtils {

	/** The search screen (COCSearchActivity). */
	public static final String SEARCH_ACTIVITY = "com.zenlanor.cyframeandroid.COCSearchActivity";

	public static void startSearchActivity(Context context) {
		Intent intent = new Intent();
		// The class is named by a string, so the screen must be declared in the manifest under
		// this name within the package of context.
		intent.setClassName(context, SEARCH_ACTIVITY);
		context.startActivity(intent);
	}

	/** One mutable map per row, column name to value (a NULL column as ""), in a mutable list. */
	public static List<Map<String, Object>> changeDbModelListToMap(List<DbModel> models) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// A null list gives an empty list rather than null.
		if (models == null) {
			return list;
		}
		for (DbModel model : models) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Columns come from the row's data map keys, so each map holds exactly the columns
			// that the query selected.
			for (String column : model.getDataMap().keySet()) {
				map.put(column, model.get(column));
			}
			list.add(map);
		}
		return list;
	}

	/** One mutable map per bean, field name to value. */
	public static List<Map<String, Object>> changeDbBeanListToMap(List<?> beans) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (beans == null) {
			return list;
		}
		for (Object bean : beans) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Only fields declared by the bean's own class are read, not inherited ones. Static
			// fields are skipped, so a PlayerBean gives five entries and no serialVersionUID.
			for (Field field : bean.getClass().getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				// Opens private fields for reading; a refused access is rethrown unchecked.
				field.setAccessible(true);
				try {
					map.put(field.getName(), field.get(bean));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
			list.add(map);
		}
		return list;
	}

	public static int getDrawableByPicName(String name, Context context, String packageName) {
		return getResByName(name, context, packageName, "drawable");
	}

	public static int getResByName(String name, Context context, String packageName, String defType) {
		// getIdentifier returns 0 when no resource of that name and type exists, so 0 means not
		// found.
		return context.getResources().getIdentifier(name, defType, packageName);
	}

	/** The number in str, or -1 when it holds none. */
	public static float string2Float(String str) {
		try {
			// Surrounding spaces are ignored, so " 3.5 " gives 3.5. Null or non-numeric text falls
			// into the catch and gives -1, which looks the same as a real -1.
			return Float.parseFloat(str.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** A time in milliseconds as yyyy-MM-dd. */
	public static String dateFormat(long time) {
		// Uses the device's default time zone, so one instant may show as different days on
		// devices set to different zones.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}

	/** "yyyy-MM-dd HH:mm:ss" (or just the date) to milliseconds. */
	public static long parseStringToDate(String date) throws ParseException {
		// Text longer than ten characters after trimming is read with a time. A ten-character
		// yyyy-MM-dd string is read as midnight of that day.
		String pattern = date != null && date.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
		return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
	}
}
