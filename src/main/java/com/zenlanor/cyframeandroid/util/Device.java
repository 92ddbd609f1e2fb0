/*
 * Reads device and app facts on demand from the Context, the system settings and the build
 * constants, and caches nothing in fields. Only getDeviceId writes: it stores a fallback id in the
 * app's preferences so that later calls return the same value.
 */
package com.zenlanor.cyframeandroid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * Facts about the device and this app: the User-Agent sent with every request, the package name
 * (also the action of the push broadcast), the screen height and the id that marks this device's
 * own entries on the server.
 */
public class Device {

	public static String getPkgName(Context context) {
		return context.getPackageName();
	}

	public static String getUA(Context context) {
		// The result reads packageName/versionName (Linux; Android release; model); a failed
		// package lookup leaves versionName empty but still builds the string.
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(getPkgName(context), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return getPkgName(context) + "/" + version + " (Linux; Android " + Build.VERSION.RELEASE
				+ "; " + Build.MODEL + ")";
	}

	public static int getScreemHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** ANDROID_ID; where the device has none, an id made once and kept in the app's prefs. */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// When ANDROID_ID is null the stored id is used instead, and only the first such call
		// makes and saves a random UUID.
		if (id == null) {
			SharedPreferences prefs = context.getSharedPreferences(GlobalConstant.PREFSNAME, Context.MODE_PRIVATE);
			id = prefs.getString("device_id", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				// commit writes at once, so the id is on disk before it is returned.
				prefs.edit().putString("device_id", id).commit();
			}
		}
		return id;
	}
}
