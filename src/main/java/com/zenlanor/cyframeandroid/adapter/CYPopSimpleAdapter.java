/*
 * Shows an array of strings one per row in the platform's simple single-text layout, recycling row
 * views.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The rows of a picker popup (SearchTeamPopUpWindow): one text per row.
 */
public class CYPopSimpleAdapter extends BaseAdapter {

	private Activity context;
	private String[] texts;

	public CYPopSimpleAdapter(Activity context, String[] texts) {
		this.context = context;
		this.texts = texts;
	}

	@Override
	public int getCount() {
		// A null array shows an empty list rather than failing.
		return texts == null ? 0 : texts.length;
	}

	@Override
	public Object getItem(int position) {
		return texts[position];
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated through the activity, so rows take its theme.
			convertView = context.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(texts[position]);
		return convertView;
	}
}
