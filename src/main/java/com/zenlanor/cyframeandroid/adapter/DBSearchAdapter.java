/*
 * Shows each map in the list as a search result row whose only text is its newsTitle value.
 * getView inflates gl_search_result_item for each new row and reuses the ViewHolder tag on
 * recycled ones.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.strategy.cr.R;

import java.util.Map;

public class DBSearchAdapter extends CYouCustomerBaseAdapter<Map<String, Object>> {

	/**
	 * Reassigned on every getView call, so it points at the current row's views only during that
	 * call.
	 */
	private ViewHolder holder;
	private Activity myContext;

	public DBSearchAdapter(Activity context) {
		super(context);
		this.myContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View myView = convertView;
		if (null == myView) {
			myView = myContext.getLayoutInflater().inflate(R.layout.gl_search_result_item, null);
			holder = new ViewHolder();
			holder.titleTv = (TextView) myView.findViewById(R.id.titleTv);
			myView.setTag(holder);
		} else {
			holder = (ViewHolder) myView.getTag();
		}

		Map<String, Object> map = mList.get(position);
		// A null title clears the row's text. toString() lets any value type be shown.
		if (null != map.get("newsTitle")) {
			String title = map.get("newsTitle").toString();
			holder.titleTv.setText(title);
		} else {
			holder.titleTv.setText("");
		}
		return myView;
	}

	static class ViewHolder {
		TextView titleTv;
	}
}
