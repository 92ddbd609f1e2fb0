/*
 * Binds team maps into rows of team_list_item, reusing rows through a ViewHolder kept in the view
 * tag. Each row shows the name, medal requirement, tag and head count in the tv_2, tv_4, tv_6 and
 * tv_8 views.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.util.SPUtil;
import com.zenlanor.strategy.cr.R;

import java.util.Map;

public class TeamListAdapter extends CYouCustomerBaseAdapter<Map<String, Object>> {
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	private ViewHolder holder;
	private Activity myContext;

	public TeamListAdapter(Activity context) {
		super(context);
		this.myContext = context;
	}

	public TeamListAdapter(Activity context, SPUtil spUtil) {
		super(context);
		this.myContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder in the tag, so the view lookups run only once
		// per inflated row.
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = myContext.getLayoutInflater();
			view = inflater.inflate(R.layout.team_list_item, null);
			holder = new ViewHolder();
			holder.tv2 = (TextView) view.findViewById(R.id.tv_2);
			holder.tv4 = (TextView) view.findViewById(R.id.tv_4);
			holder.tv6 = (TextView) view.findViewById(R.id.tv_6);
			holder.tv8 = (TextView) view.findViewById(R.id.tv_8);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The position indexes mList directly, so it must be within the current list.
		Map<String, Object> data = mList.get(position);
		// A null field clears its view, so a recycled row shows nothing of its earlier item.
		// Values are shown without labels, unlike the list in PlayerManagerListAdapter.
		if (data.get("name") != null)
			holder.tv2.setText(data.get("name").toString());
		else
			holder.tv2.setText("");
		if (data.get("requireMedal") != null)
			holder.tv4.setText(data.get("requireMedal").toString());
		else
			holder.tv4.setText("");
		if (data.get("tag") != null)
			holder.tv6.setText(data.get("tag").toString());
		else
			holder.tv6.setText("");
		// A missing head count shows an empty value, whereas PlayerManagerListAdapter shows "0".
		if (data.get("peopleNum") != null)
			holder.tv8.setText(data.get("peopleNum").toString());
		else
			holder.tv8.setText("");
		return view;
	}

	static class ViewHolder {
		TextView tv2;
		TextView tv4;
		TextView tv6;
		TextView tv8;
	}
}
