/*
 * Extracts the news detail map from a response. The jsonName field, "data" by default, is
 * converted with JsonUtil.json2map, and then the entry keyed by the string resource
 * server_news_details_newsform is returned. The result is null when checkResponse rejects the
 * response, when the field is missing or empty, or when that entry is absent.
 */
package com.zenlanor.cyframeandroid.parser;

import android.content.Context;

import com.telnovel.game.MainApplication;
import com.zenlanor.cyframeandroid.util.JsonUtil;
import com.zenlanor.strategy.cr.R;

import java.util.Map;

import org.json.JSONObject;

public class NewsDetailParser extends BaseParser<Map<String, Object>> {
	private String jsonName;
	private Context mContext;
	/**
	 * mContext gives parseJSON the lookup key; the key-name constructor takes the application's.
	 */
	public NewsDetailParser(Context context) {
		super();
		jsonName = "data";
		mContext = context;
	}

	public NewsDetailParser(String jsonName) {
		super();
		this.jsonName = jsonName;
		mContext = MainApplication.getInstance();
	}

	@Override
	public Map<String, Object> parseJSON(String jsonString) {
		Map<String, Object> newsDetailInfo = null;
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
					newsDetailInfo = JsonUtil.json2map(strData);
					newsDetailInfo = (Map<String, Object>) newsDetailInfo.get(mContext.getString(R.string.server_news_details_newsform));
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Reset because newsDetailInfo may already hold the outer map when the lookup or the
			// cast throws; this keeps that map from being returned.
			newsDetailInfo = null;
		}
		return newsDetailInfo;
	}

}
