// Stand-in for the maker's framework helper (not served by a registry): dp to pixels.
package com.zenlanor.fz.syframework.utils;

import android.content.Context;

public class DimensionUtil {

	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
