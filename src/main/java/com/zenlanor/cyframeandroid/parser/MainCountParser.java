/*
 * Turns a home-count reply into its data object as a map, in the same steps as HomeImagesParser;
 * the counts arrive as Double.
 */
package com.zenlanor.cyframeandroid.parser;

import com.zenlanor.cyframeandroid.util.JsonUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 首页统计: data holds the count of new items per category key (the GlobalConstant counter keys)
 * and startTime, the server's time of this look.
 */
public class MainCountParser extends BaseParser<Map<String, Object>> {

	@Override
	public Map<String, Object> parseJSON(String jsonString) {
		Map<String, Object> countMap = null;
		try {
			// A refused reply returns null without further parsing.
			if (checkResponse(jsonString) == null) {
				return null;
			}
			JSONObject jsonObject = new JSONObject(jsonString);
			// Only a data object is converted; any other data leaves the result null.
			if (jsonObject.optJSONObject("data") != null) {
				countMap = JsonUtil.json2map(jsonObject.getString("data"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also null when parsing throws, since the exception is only printed.
		return countMap;
	}

}
