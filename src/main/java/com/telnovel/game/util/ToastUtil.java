/*
 * Shows a short-duration toast with the given text in the given context.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short text toast.
 */
public class ToastUtil {

	public static void showMessageText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
