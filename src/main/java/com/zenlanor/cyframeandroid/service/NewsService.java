/*
 * Wraps the news parsers so screens pass in the raw reply text and get maps back. Each call builds
 * a new parser, so no parse state carries over from one call to the next.
 */
package com.zenlanor.cyframeandroid.service;

import android.content.Context;

import com.zenlanor.cyframeandroid.parser.LoginParser;
import com.zenlanor.cyframeandroid.parser.NewsCommitCommentParser;
import com.zenlanor.cyframeandroid.parser.NewsDetailParser;

import java.util.Map;

/**
 * 新闻业务接口类: parses the server's news replies (no HTTP itself).
 */
public class NewsService {
	/**
	 * Used only to build the NewsDetailParser for the detail call.
	 */
	private Context mContext;

	public NewsService(Context context) {
		this.mContext = context;
	}

	/**
	 * The reply's data object as a map (newsList, total, ...); null when the reply is refused.
	 */
	public Map<String, Object> getNewsList(String jsonStr) {
		// Uses LoginParser for the list reply, so the list map takes whatever shape that parser
		// returns.
		return new LoginParser().parseJSON(jsonStr);
	}

	/** The article under data.<server_news_details_newsform>. */
	public Map<String, Object> getNewsDetail(String jsonStr) {
		return new NewsDetailParser(mContext).parseJSON(jsonStr);
	}

	/** The whole reply (status, message, data). */
	public Map<String, Object> getNewsCommitComment(String jsonStr) {
		return new NewsCommitCommentParser().parseJSON(jsonStr);
	}
}
