/*
 * Inflates R.layout.my_ratingbar and sizes it from a map of attribute names to values; the other
 * WidgetFactory overrides here return null. Keys are matched against the strings R.string.top,
 * R.string.height and R.string.width. The top value names a dimen resource, resolved through
 * CommonUtils.getResByName. The height and width values are whole dp numbers converted to pixels.
 */
package com.zenlanor.cyframeandroid.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.DensityUtils;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.strategy.cr.R;

import java.util.Map;
import java.util.Set;

/**
 * 创建RatingBar的工厂
 * 
 */
public class RatingBarFactory extends WidgetFactory {

	@Override
	public View createWidget() {
		return null;
	}

	@Override
	public View createWidget(Map<String, Object> map, Context context) {
		Set<Map.Entry<String, Object>> entrySets = map.entrySet();
		// With a null parent, the root of my_ratingbar gets no layout params from the XML, so the
		// params built below are the only ones the view carries.
		View ratingBarView = LayoutInflater.from(context).inflate(R.layout.my_ratingbar, null);
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (Map.Entry<String, Object> entry : entrySets) {
			// Entries whose value is null or fails StringUtils.isNotBlankAndEmpty are skipped, as
			// are keys matching none of the three strings.
			if (entry.getValue() != null && StringUtils.isNotBlankAndEmpty(entry.getValue().toString())) {
				if (entry.getKey().equals(context.getString(R.string.top))) {
					int top = CommonUtils.getResByName(entry.getValue().toString(), context,
							GlobalConstant.PREFSNAME, "dimen");
					params.topMargin = context.getResources().getDimensionPixelSize(top);
				} else if (entry.getKey().equals(context.getString(R.string.height))) {
					// The value must be an integer string: "20" becomes
					// DensityUtils.dip2px(context, 20), while "20dp" or "1.5" makes
					// Integer.parseInt throw NumberFormatException.
					params.height = DensityUtils.dip2px(context, Integer.parseInt(entry.getValue().toString()));
				} else if (entry.getKey().equals(context.getString(R.string.width))) {
					params.width = DensityUtils.dip2px(context, Integer.parseInt(entry.getValue().toString()));
				}
			}
		}
		// Params are applied once after the loop, so an empty map leaves the view at wrap_content
		// in both directions with no margin.
		ratingBarView.setLayoutParams(params);
		return ratingBarView;
	}

	@Override
	public View createWidget(Enum<?> enumName, Context context) {
		return null;
	}

	@Override
	public View changeWidgetStyle(Map<String, Object> map, Context context, View widget) {
		return null;
	}

	@Override
	public View createWidget(Enum<?> enumName) {
		return null;
	}


}
