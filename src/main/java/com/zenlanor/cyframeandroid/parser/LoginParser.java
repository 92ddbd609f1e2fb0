/*
 * Reads the field named by jsonName, "data" by default, from a response that checkResponse
 * accepts, and turns it into a map with JsonUtil.json2map. Any exception is printed and gives
 * null, as do a missing field and an empty value.
 */
package com.zenlanor.cyframeandroid.parser;

import com.zenlanor.cyframeandroid.util.JsonUtil;

import java.util.Map;

import org.json.JSONObject;

public class LoginParser  extends BaseParser<Map<String, Object>>{

	private String jsonName;
	
	public LoginParser() {
		super();
		jsonName = "data";
	}
	
	public LoginParser(String jsonName) {
		super();
		this.jsonName = jsonName;
	}
	
	
	@Override
	public Map<String, Object> parseJSON(String jsonString) {
		Map<String, Object> dataMap = null;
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
					dataMap = JsonUtil.json2map(strData);
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataMap;
	
	}

}
