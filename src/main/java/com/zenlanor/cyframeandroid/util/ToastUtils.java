/*
 * Shows a toast from a string resource or from text; the resource overload looks up the text, then
 * delegates to the text overload.
 */
package com.zenlanor.cyframeandroid.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts; the flag picks the short duration.
 */
public class ToastUtils {

	public static void showToast(Context context, int resId, boolean isShort) {
		showToast(context, context.getString(resId), isShort);
	}

	public static void showToast(Context context, String text, boolean isShort) {
		Toast.makeText(context, text, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
	}
}
