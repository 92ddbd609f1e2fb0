/*
 * Builds one list row per data map from a style asset. The constructor parses the asset into
 * styleMap once. createView turns each styleMap entry into a widget, tags it with its key and
 * places it on one of the row's lines. updateView later finds those widgets by tag and writes that
 * position's values into them. The LinkedHashMap's insertion order sets the order of widgets
 * within a line.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.CYouBaseAdapter.ViewCreator;
import com.zenlanor.cyframeandroid.factory.ImageViewFactory;
import com.zenlanor.cyframeandroid.factory.ListViewItemFactory;
import com.zenlanor.cyframeandroid.factory.RatingBarFactory;
import com.zenlanor.cyframeandroid.factory.TextViewFactory;
import com.zenlanor.cyframeandroid.factory.WidgetFactory;
import com.zenlanor.cyframeandroid.util.PullXMLReader;
import com.zenlanor.cyframeandroid.util.WidgetEnum.ListItemEnum;
import com.zenlanor.strategy.cr.R;

import net.tsz.afinal.bitmap.display.FinalBitmap;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds list rows of a ListItemEnum style with lineNum lines. The style asset has one item per
 * data key: its type ("text", "image" or "rating"; text when absent), the line it sits on and its
 * look. updateView puts each key's value into its widget (images through the FinalBitmap).
 */
public class CYouListViewCreator implements ViewCreator<Map<String, Object>> {

	private final Context mContext;
	private final ListItemEnum style;
	private final int lineNum;
	private final FinalBitmap mBitmap;
	/**
	 * Stays empty when the asset can't be opened or the parser returns null, so both methods then
	 * loop over nothing and rows come out without widgets.
	 */
	private Map<String, Map<String, Object>> styleMap = new LinkedHashMap<String, Map<String, Object>>();

	public CYouListViewCreator(Context context, ListItemEnum style, int lineNum, String styleFile,
			FinalBitmap finalBitmap) {
		mContext = context;
		this.style = style;
		this.lineNum = lineNum;
		mBitmap = finalBitmap;
		try {
			Map<String, Map<String, Object>> parsed = new PullXMLReader().parse(
					context.getAssets().open(styleFile), context);
			if (parsed != null) {
				styleMap = parsed;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View createView(LayoutInflater inflater, int position, Map<String, Object> data) {
		View item = new ListViewItemFactory().createWidget(style, lineNum, mContext);
		// STYLE3 rows keep their lines in leftLl and every other style in rightLl; the children of
		// this group are the lines that widgets are added to.
		ViewGroup lines = (ViewGroup) item.findViewById(style == ListItemEnum.STYLE3 ? R.id.leftLl : R.id.rightLl);
		for (Map.Entry<String, Map<String, Object>> entry : styleMap.entrySet()) {
			Map<String, Object> widgetStyle = entry.getValue();
			// The keys inside a style item are read from string resources, so the type and line
			// lookups depend on R.string.type and R.string.line matching the keys the parser
			// produced.
			Object type = widgetStyle.get(mContext.getString(R.string.type));
			WidgetFactory factory = "image".equals(type) ? new ImageViewFactory()
					: "rating".equals(type) ? new RatingBarFactory() : new TextViewFactory();
			View widget = factory.createWidget(widgetStyle, mContext);
			// The tag is the data key, and it is the only link updateView has back to this widget.
			widget.setTag(entry.getKey());
			int line = 0;
			Object lineValue = widgetStyle.get(mContext.getString(R.string.line));
			if (lineValue != null) {
				line = Math.max(0, Math.min(lines.getChildCount() - 1, Integer.parseInt(lineValue.toString().trim())));
			}
			((ViewGroup) lines.getChildAt(line)).addView(widget);
		}
		return item;
	}

	@Override
	public void updateView(View view, int position, Map<String, Object> data) {
		for (String key : styleMap.keySet()) {
			// Keys with no widget in this row, or no value in data, are skipped, and that widget
			// keeps whatever it showed before.
			View widget = view.findViewWithTag(key);
			Object value = data.get(key);
			if (widget == null || value == null) {
				continue;
			}
			// A rating value must parse as a float, so "3.5" shows three and a half stars; other
			// text makes parseFloat throw.
			if (widget instanceof TextView) {
				((TextView) widget).setText(value.toString());
			} else if (widget instanceof ImageView) {
				// The value's text is handed to FinalBitmap.display as the image address, and the
				// image is loaded into this widget.
				mBitmap.display(widget, value.toString());
			} else if (widget instanceof RatingBar) {
				((RatingBar) widget).setRating(Float.parseFloat(value.toString()));
			}
		}
	}
}
