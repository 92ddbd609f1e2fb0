/*
 * Builds a user-agent string for web content from the system agent plus this app's package name
 * and version name.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Device facts for web pages.
 */
public class PhoneUtils {

	/** The system's HTTP user agent followed by this app's package and version. */
	public static String getDeviceUA(Context context) {
		// Stays empty when the package lookup fails, which leaves a trailing "package/" with no
		// version.
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Falls back to "Android" when http.agent is unset; package com.a with version 1.0 gives
		// "<agent> com.a/1.0".
		return System.getProperty("http.agent", "Android") + " " + context.getPackageName() + "/" + version;
	}
}
