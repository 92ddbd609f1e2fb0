/*
 * Sends analytics events with the application instance as context. Parameters are flattened into
 * one label by Map.toString, e.g. {page=2}, and a null map becomes "".
 */
package com.telnovel.game.util;

import com.tendcloud.tenddata.TCAgent;
import com.telnovel.game.MainApplication;

import java.util.Map;

/**
 * Event analytics, handed on to TalkingData (TCAgent) with the application as context.
 */
public class BIStatistics {

	public static void setEvent(String eventId) {
		setEvent(eventId, null);
	}

	public static void setEvent(String eventId, Map<String, Object> params) {
		TCAgent.onEvent(MainApplication.getInstance(), eventId, params == null ? "" : params.toString());
	}
}
