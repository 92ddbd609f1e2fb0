/*
 * Converts the whole response with JsonUtil.json2map without calling checkResponse; any exception
 * is printed and null is returned.
 */
package com.zenlanor.cyframeandroid.parser;

import com.zenlanor.cyframeandroid.util.JsonUtil;

import java.util.Map;

public class NewsCommitCommentParser extends BaseParser<Map<String, Object>>{

	@Override
	public Map<String, Object> parseJSON(String jsonString) {
		Map<String, Object> commitResult = null;
		try {
			commitResult = JsonUtil.json2map(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commitResult;
	}

}
