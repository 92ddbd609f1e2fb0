/*
 * Turns the raw app-list reply into a map by handing it to a new LoginParser on each call, so no
 * parser state is shared between calls or screens.
 */
package com.zenlanor.cyframeandroid.service;

import android.content.Context;

import com.zenlanor.cyframeandroid.parser.LoginParser;

import java.util.Map;

/**
 * 推荐应用业务接口类: parses the app-list replies.
 */
public class RecommendAppService {
	private Context mContext;

	public RecommendAppService(Context context) {
		this.mContext = context;
	}

	/** The reply's data object (appList, total); null when the reply is refused. */
	public Map<String, Object> getRecommendAppList(String jsonStr) {
		return new LoginParser().parseJSON(jsonStr);
	}
}
