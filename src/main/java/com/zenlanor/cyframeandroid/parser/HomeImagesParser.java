/*
 * Turns a home-images reply into its data object, as nested maps and lists built by JsonUtil, once
 * the BaseParser status check has passed.
 */
package com.zenlanor.cyframeandroid.parser;

import com.zenlanor.cyframeandroid.util.JsonUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 首页图片: data.list holds the images, each with imageUrl and type (GlobalConstant.IMAGE_*)
 * and what that type opens (newsId, url or formation).
 */
public class HomeImagesParser extends BaseParser<Map<String, Object>> {

	@Override
	public Map<String, Object> parseJSON(String jsonString) {
		Map<String, Object> imagesMap = null;
		try {
			// A refused or unparseable reply returns null before any parsing.
			if (checkResponse(jsonString) == null) {
				return null;
			}
			JSONObject jsonObject = new JSONObject(jsonString);
			// A missing data, or one that is an array or null, leaves the result null even though
			// the status was 0.
			if (jsonObject.optJSONObject("data") != null) {
				// getString gives the object back as JSON text, which json2map parses again into
				// mutable maps.
				imagesMap = JsonUtil.json2map(jsonObject.getString("data"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imagesMap;
	}

}
