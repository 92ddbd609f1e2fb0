/*
 * Sends debug-level messages to the Android log under the caller's tag.
 */
package com.telnovel.game.util;

import android.util.Log;

/**
 * Debug log.
 */
public class L {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
