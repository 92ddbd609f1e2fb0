/*
 * Gives each reply parser one shared gate: a subclass calls checkResponse first and parses the
 * text only when it comes back non-null.
 */
package com.zenlanor.cyframeandroid.parser;

import org.json.JSONObject;

/**
 * Base of the reply parsers: the server wraps every reply as {status, message, data}.
 */
public abstract class BaseParser<T> {

	public abstract T parseJSON(String jsonString);

	/**
	 * Returns the reply when it is a JSON object whose status is 0, else null.
	 */
	protected String checkResponse(String jsonString) {
		if (jsonString == null) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// getDouble also reads a status sent as text, so "0" and 0.0 both pass; a non-numeric
			// status throws and ends as null.
			if (jsonObject.has("status") && jsonObject.getDouble("status") == 0) {
				return jsonString;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
