/*
 * Records the start of a page view with TalkingData under the given page name, using the caller's
 * context.
 */
package com.telnovel.game.util;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

/**
 * Page-view analytics, handed on to TalkingData (TCAgent).
 */
public class EventReporter2 {

	public static void onPageStart(Context context, String pageName, Map<String, Object> params) {
		TCAgent.onPageStart(context, pageName);
	}
}
