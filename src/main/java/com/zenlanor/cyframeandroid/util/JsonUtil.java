/*
 * Converts org.json trees into plain Java collections and fills beans from them by reflection.
 * json2map walks the tree through toValue, so nested objects and arrays are converted at every
 * depth. map2bean takes such a map and converts each value to the field's type through convert.
 * Parse errors surface as JSONException from json2map and as RuntimeException from map2bean.
 */
package com.zenlanor.cyframeandroid.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON to maps and beans: numbers become Double, objects mutable maps, arrays lists.
 */
public class JsonUtil {

	public static Map<String, Object> json2map(String json) throws JSONException {
		return toMap(new JSONObject(json));
	}

	private static Map<String, Object> toMap(JSONObject object) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		// Keys are read in the JSONObject's order, but the HashMap keeps no order.
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, toValue(object.get(key)));
		}
		return map;
	}

	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toValue(array.get(i)));
			}
			return list;
		}
		if (value instanceof Number) {
			// Every number, int or long included, becomes Double, so 3 reads back as 3.0 and a
			// long beyond 2^53 is rounded.
			return ((Number) value).doubleValue();
		}
		// JSON null becomes a Java null value, while its key stays in the map.
		if (value == JSONObject.NULL) {
			return null;
		}
		return value;
	}

	/**
	 * Fills a new bean's fields (its own and inherited) from the map entries of the same name.
	 */
	public static <T> T map2bean(Map<String, Object> map, Class<T> clazz) {
		try {
			T bean = clazz.newInstance();
			// Walks up from the given class and stops before Object, so inherited fields are
			// filled too.
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int mod = field.getModifiers();
					// Static and final fields are skipped, and so are fields with no entry of the
					// same name; a null map leaves every field at its default.
					if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || map == null
							|| !map.containsKey(field.getName())) {
						continue;
					}
					Object value = convert(map.get(field.getName()), field.getType());
					// A null for a primitive field is skipped, leaving its default, such as 0 for
					// an int; a null for an object field is written.
					if (value != null || !field.getType().isPrimitive()) {
						field.setAccessible(true);
						field.set(bean, value);
					}
				}
			}
			return bean;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Object convert(Object value, Class<?> type) {
		// A value already of the field's type is used as it is.
		if (value == null || type.isInstance(value)) {
			return value;
		}
		String text = value.toString();
		if (type == String.class) {
			// A Double bound for a String field drops a whole ".0", so 12.0 becomes "12".
			return value instanceof Double ? StringUtils.DoubleParseString(text) : text;
		}
		if (text.trim().length() == 0) {
			return null;
		}
		if (type == int.class || type == Integer.class) {
			// Text such as "3.7" becomes 3 by truncation; non-numeric text throws, and map2bean
			// turns that into a RuntimeException.
			return (int) Double.parseDouble(text);
		}
		if (type == long.class || type == Long.class) {
			return (long) Double.parseDouble(text);
		}
		if (type == double.class || type == Double.class) {
			return Double.parseDouble(text);
		}
		if (type == float.class || type == Float.class) {
			return (float) Double.parseDouble(text);
		}
		if (type == boolean.class || type == Boolean.class) {
			// True for "true" in any case, or for a value equal to one, so 1.0 and "1" are true
			// while 0.0 is false.
			return Boolean.parseBoolean(text) || "1".equals(StringUtils.DoubleParseString(text));
		}
		// Any other field type, such as a bean meant for a nested map, gets null.
		return null;
	}
}
