/*
 * Sends a TalkingData event with the given id and label, always using the application instance as
 * context so callers need none.
 */
package com.telnovel.game.util;

import com.tendcloud.tenddata.TCAgent;
import com.telnovel.game.MainApplication;

/**
 * TalkingData events: the event id with its label (TCAgent), the application as context.
 */
public class StatisticalDataUtil {

	public static void setTalkingData(String label, String eventId, String subLabel, String value) {
		TCAgent.onEvent(MainApplication.getInstance(), eventId, label);
	}
}
