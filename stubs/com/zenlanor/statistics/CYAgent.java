// Stand-in for the maker's own analytics SDK (an outside analytics service, not rebuilt):
// it sends nothing and only logs the screens shown.
package com.zenlanor.statistics;

import android.content.Context;
import android.util.Log;

public class CYAgent {

	public static void onResume(Context context) {
		Log.d("CYAgent", "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d("CYAgent", "pause " + context.getClass().getSimpleName());
	}
}
