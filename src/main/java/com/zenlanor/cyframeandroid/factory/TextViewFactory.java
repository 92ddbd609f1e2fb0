/*
 * Builds a TextView, or restyles an existing one, from a map whose keys are matched against string
 * resources. Dimension values are names of dimen resources: CommonUtils.getResByName resolves each
 * name to an id, and getDimensionPixelSize turns that id into pixels. Colours go through
 * Color.parseColor. createWidget handles colour, size, the four margins, width, height and text,
 * while changeWidgetStyle handles only colour and size. The remaining overrides return null.
 */
package com.zenlanor.cyframeandroid.factory;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.strategy.cr.R;

import java.util.Map;
import java.util.Set;

/**
 * 创建TextView的工厂
 * 
 */
public class TextViewFactory extends WidgetFactory {

	@Override
	public View createWidget() {
		return null;
	}
	@Override
	public View createWidget(Map<String, Object> map, Context context) {
		TextView tv = new TextView(context);
		Set<Map.Entry<String, Object>> entrySets = map.entrySet();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (Map.Entry<String, Object> entry : entrySets) {
			// Null or blank values leave the matching property untouched, and keys matching no
			// string resource are ignored.
			if (entry.getValue() != null && StringUtils.isNotBlankAndEmpty(entry.getValue().toString())) {
				if (entry.getKey().equals(context.getString(R.string.text_color))) {
					// Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
					// IllegalArgumentException on anything it cannot parse.
					tv.setTextColor(Color.parseColor(entry.getValue().toString()));
				} else if (entry.getKey().equals(context.getString(R.string.text_size))) {
					int textSize = CommonUtils.getResByName(entry.getValue().toString(), context,
							GlobalConstant.PREFSNAME, "dimen");
					// The size is already in pixels from getDimensionPixelSize, so COMPLEX_UNIT_PX
					// stops setTextSize from scaling it a second time as sp.
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(textSize));
				} else if (entry.getKey().equals(context.getString(R.string.left))) {
					int left = CommonUtils.getResByName(entry.getValue().toString(), context,
							GlobalConstant.PREFSNAME, "dimen");
					params.leftMargin = context.getResources().getDimensionPixelSize(left);
				} else if (entry.getKey().equals(context.getString(R.string.right))) {
					int right = CommonUtils.getResByName(entry.getValue().toString(), context,
							GlobalConstant.PREFSNAME, "dimen");
					params.rightMargin = context.getResources().getDimensionPixelSize(right);
				} else if (entry.getKey().equals(context.getString(R.string.top))) {
					int top = CommonUtils.getResByName(entry.getValue().toString(), context,
							GlobalConstant.PREFSNAME, "dimen");
					params.topMargin = context.getResources().getDimensionPixelSize(top);
				} else if (entry.getKey().equals(context.getString(R.string.bottom))) {
					int bottom = CommonUtils.getResByName(entry.getValue().toString(), context,
							GlobalConstant.PREFSNAME, "dimen");
					params.bottomMargin = context.getResources().getDimensionPixelSize(bottom);
				} else if (entry.getKey().equals(context.getString(R.string.height))) {
					// Unlike in RatingBarFactory, height and width here are dimen resource names,
					// not dp numbers.
					int height = CommonUtils.getResByName(entry.getValue().toString(), context,
							GlobalConstant.PREFSNAME, "dimen");
					params.height = context.getResources().getDimensionPixelSize(height);
				} else if (entry.getKey().equals(context.getString(R.string.width))) {
					int width = CommonUtils.getResByName(entry.getValue().toString(), context,
							GlobalConstant.PREFSNAME, "dimen");
					params.width = context.getResources().getDimensionPixelSize(width);
				} else if (entry.getKey().equals(context.getString(R.string.text_text))) {
					// The text is set verbatim, with no resource lookup.
					tv.setText(entry.getValue().toString());
				}
				// The same params object is set again after each accepted entry, so the view ends
				// up with every margin and size gathered so far. If every entry is skipped, no
				// layout params are set here.
				tv.setLayoutParams(params);
			}
		}
		return tv;
	}

	@Override
	public View changeWidgetStyle(Map<String, Object> map, Context context, View widget) {
		// The widget passed in must be a TextView, or the cast throws ClassCastException. Margins,
		// sizes and text stay as they were, because only colour and size keys are handled below.
		TextView tv=(TextView) widget;
		Set<Map.Entry<String, Object>> entrySets = map.entrySet();
		for (Map.Entry<String, Object> entry : entrySets) {
			if (entry.getValue() != null && StringUtils.isNotBlankAndEmpty(entry.getValue().toString())) {
				if (entry.getKey().equals(context.getString(R.string.text_color))) {
					tv.setTextColor(Color.parseColor(entry.getValue().toString()));
				} else if (entry.getKey().equals(context.getString(R.string.text_size))) {
					int textSize = CommonUtils.getResByName(entry.getValue().toString(), context,
							GlobalConstant.PREFSNAME, "dimen");
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(textSize));
				} 
				
			}
		}
		return tv;
	}

	@Override
	public View createWidget(Enum<?> enumName) {
		return null;
	}
	@Override
	public View createWidget(Enum<?> enumName, Context context) {
		return null;
	}


}
