/*
 * Pulls one field out of a JSON response and converts its text into a map with JsonUtil.json2map;
 * the field is named "data" unless the constructor names another. The result is null when
 * checkResponse rejects the response, when the field is missing or empty, or when parsing throws.
 */
package com.zenlanor.cyframeandroid.parser;

import com.zenlanor.cyframeandroid.util.JsonUtil;

import java.util.Map;

import org.json.JSONObject;

public class FormShareListParser extends BaseParser<Map<String, Object>> {
	private String jsonName;
	public FormShareListParser() {
		super();
		jsonName = "data";
	}

	public FormShareListParser(String jsonName) {
		super();
		this.jsonName = jsonName;
	}

	@Override
	public Map<String, Object> parseJSON(String jsonString) {
		Map<String, Object> formInfoMap = null;
		try {

			String resultStr = checkResponse(jsonString);
			if (resultStr == null) {
				return null;
			}
			String strData = "";
			JSONObject jsonObject = new JSONObject(jsonString);
			if (jsonObject.has(jsonName)) {
				strData = jsonObject.getString(jsonName);
				if (!strData.equals("")) {
					formInfoMap = JsonUtil.json2map(strData);
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formInfoMap;
	}

}
