// Stand-in for the TalkingData analytics SDK (an outside analytics service, not rebuilt):
// it sends nothing and only logs what the app reports.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TCAgent {

	private static final String TAG = "TCAgent";

	/**
	 * Ignores the flag: TalkingData's SDK would capture uncaught exceptions for reporting, this
	 * stub never does.
	 */
	public static void setReportUncaughtExceptions(boolean report) {
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "resume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "pause " + activity.getClass().getSimpleName());
	}

	public static void onPageStart(Context context, String pageName) {
		Log.d(TAG, "page " + pageName);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.d(TAG, "event " + eventId + " " + label);
	}
}
