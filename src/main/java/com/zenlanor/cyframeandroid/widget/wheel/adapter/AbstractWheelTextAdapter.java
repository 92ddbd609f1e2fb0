/*
 * Subclasses supply the item count and the text for each index. getItem inflates a row or reuses
 * one and writes that text into it, and WheelView calls it for each visible index.
 */
package com.zenlanor.cyframeandroid.widget.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The rows of a WheelView: each row is inflated from itemResource and shows getItemText in the
 * TextView itemTextResource (0: the row itself when it is a TextView, else no text is set here).
 */
public abstract class AbstractWheelTextAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		inflater = LayoutInflater.from(context);
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** The row for index (0..getItemsCount()-1). */
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Passing the parent with attachToRoot false gives the row its parent's layout params
		// without adding it; the caller adds the row itself.
		View view = convertView != null ? convertView : inflater.inflate(itemResourceId, parent, false);
		TextView text = null;
		if (itemTextResourceId != 0) {
			// If itemTextResourceId names no view in the row, findViewById returns null and no
			// text is set. A view that isn't a TextView makes the cast throw.
			text = (TextView) view.findViewById(itemTextResourceId);
		} else if (view instanceof TextView) {
			text = (TextView) view;
		}
		if (text != null) {
			text.setText(getItemText(index));
		}
		return view;
	}
}
