/*
 * Converts density-independent pixels into physical pixels for the current display.
 */
package com.zenlanor.cyframeandroid.util;

import android.content.Context;

/**
 * dp/px conversion.
 */
public class DensityUtils {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 1.5 is 4.5 +
		// 0.5, giving 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
