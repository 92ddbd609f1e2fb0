/*
 * Reads the display metrics of a given activity's window.
 */
package com.zenlanor.cyframeandroid.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class UsualDeviceUtil {

	/** The metrics of the activity's display: widthPixels, heightPixels, density. */
	public static DisplayMetrics getAppWidthAndHeight(Activity activity) {
		// A new object is made on each call, so callers can keep or change it without affecting
		// one another.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
