/*
 * Renders search results from maps. A "data_type" of "-1" marks a section title row and any other
 * value a result item, and both kinds show "newsTitle" in their text1 view.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.strategy.cr.R;

import java.util.Map;

public class SearchAdapter extends CYouCustomerBaseAdapter<Map<String, Object>> {
	private ViewHolder holder;
	private Activity myContext;
	private LayoutInflater inflater;

	public SearchAdapter(Activity context) {
		super(context);
		this.myContext = context;
		this.inflater = myContext.getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both keys must be present, since toString is called on each value.
		Map<String, Object> data = getItem(position);
		String type = data.get("data_type").toString();
		String newsTitle = data.get("newsTitle").toString();
		// convertView is ignored and a fresh row is inflated on every call, so a title layout is
		// never reused for an item or the other way round.
		View view = null;
		if("-1".equals(type)) {
			view = inflater.inflate(R.layout.search_result_title, null);
			TextView titleTv = (TextView) view.findViewById(R.id.text1);
			titleTv.setText(newsTitle);
		} else {
			view = inflater.inflate(R.layout.search_result_item, null);
			holder = new ViewHolder();
			holder.titleTv = (TextView) view.findViewById(R.id.text1);
			holder.titleTv.setText(newsTitle);
		}

		return view;
	}

	static class ViewHolder {
		TextView titleTv;
	}
}
