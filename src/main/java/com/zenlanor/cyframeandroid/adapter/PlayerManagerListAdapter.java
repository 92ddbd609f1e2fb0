/*
 * Binds a list of maps to rows of four labelled text fields and a checkbox. The list type passed
 * to the constructor chooses the fields: member fields (nickname, QQ, command, medals) for
 * TYPE_PERSONAL, team fields (name, medal requirement, tag, head count) otherwise. Check state
 * lives in each map under "check". setIsEdit shows or hides the checkboxes. A click writes the new
 * state back into the map, calls the hosting PlayerManagerListActivity and refreshes the list, and
 * getCheckCount counts the checked maps. The context must be a PlayerManagerListActivity, because
 * the click handler casts it to that type.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.PlayerManagerListActivity;
import com.zenlanor.strategy.cr.R;

import java.util.List;
import java.util.Map;

public class PlayerManagerListAdapter extends CYouCustomerBaseAdapter<Map<String, Object>> {

	/**
	 * Shared across getView calls and reassigned on each one, so it only holds the holder of the
	 * row being bound.
	 */
	private ViewHolder holder;
	private Activity myContext;
	private int mType;
	private boolean mIsEdit = false;

	public PlayerManagerListAdapter(Activity context, int listType) {
		super(context);
		this.myContext = context;
		mType = listType;
	}

	@Override
	public void setList(List<Map<String, Object>> list) {
		super.setList(list);
	}

	public void setIsEdit(boolean isEdit) {
		this.mIsEdit = isEdit;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = myContext.getLayoutInflater();
			view = inflater.inflate(R.layout.playermanager_list_item, null);
			holder = new ViewHolder();
			holder.tv1 = (TextView) view.findViewById(R.id.textview1);
			holder.tv2 = (TextView) view.findViewById(R.id.textview2);
			holder.tv3 = (TextView) view.findViewById(R.id.textview3);
			holder.tv4 = (TextView) view.findViewById(R.id.textview4);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		Map<String, Object> data = mList.get(position);
		// Any list type other than TYPE_PERSONAL falls through to the team fields.
		if (mType == PlayerManagerListActivity.TYPE_PERSONAL) {// 队员
			holder.tv1
					.setText("昵称："
							+ (data.get("nickname") == null ? "" : data
									.get("nickname")));
			holder.tv2.setText("QQ：" + (data.get("qq") == null ? "" : data.get("qq")));
			holder.tv3
					.setText("司令部："
							+ (data.get("command") == null ? "" : data.get("command")));
			// A missing medal count shows "0" rather than an empty value.
			holder.tv4
					.setText("奖牌："
							+ (data.get("medalNum") == null ? "0" : data.get("medalNum")));
		} else {// 队伍
			holder.tv1
					.setText("队名："
							+ (data.get("name") == null ? "" : data.get("name")));
			holder.tv2
					.setText("奖牌要求："
							+ (data.get("requireMedal") == null ? "" : data
									.get("requireMedal")));
			holder.tv3
					.setText("标签："
							+ (data.get("tag") == null ? "" : data.get("tag")));
			holder.tv4.setText("人数："
					+ (data.get("peopleNum") == null ? "0" : data
							.get("peopleNum")));
		}

		// INVISIBLE keeps the checkbox's space, so the row layout does not shift when edit mode is
		// toggled.
		if (mIsEdit) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.INVISIBLE);
		}

		// 根据数据当前的check状态，自动更新咱们界面的勾选控件
		if ((Boolean) data.get("check") && !holder.checkBox.isChecked()) {
			holder.checkBox.setChecked(true);
		} else if (!(Boolean) data.get("check") && holder.checkBox.isChecked()) {
			holder.checkBox.setChecked(false);
		}

		// The listener is replaced on every bind, so a recycled checkbox writes to the map of the
		// row it now shows, not the one it showed before.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox cBox = (CheckBox) v;
				// The map is updated before the activity is told, so a getCheckCount call made
				// from onListCheckChanged already counts this click.
				data.put("check", cBox.isChecked());
				((PlayerManagerListActivity) myContext).onListCheckChanged();
				notifyDataSetChanged(); // 通知数据变化了
			}
		});

		return view;
	}

	/**
	 * Returns 0 when no list is set, and counts a map with no "check" entry as unchecked; for
	 * example, maps with true, false and no entry give 1.
	 */
	public int getCheckCount() {
		if (mList == null) {
			return 0;
		}

		int count = 0;
		for (Map<String, Object> data : mList) {
			if (data.get("check") != null && (Boolean) data.get("check")) {
				count++;
			}
		}

		return count;
	}

	static class ViewHolder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		CheckBox checkBox;
	}
}
