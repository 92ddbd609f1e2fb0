/*
 * Sticky-header adapter fed a map with two parallel lists: "item" holds the row models and
 * "typePlace" the section name of each row, index for index. Rows show the model's icon, name,
 * counts and up to three labelled value blocks; headers show the section name. Adjacent rows with
 * equal names fall under one header because the header id is the name's hash.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.bean.CampDbModel;
import com.zenlanor.cyframeandroid.widget.stickylistheaders.StickyListHeadersAdapter;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.view.ImageLoadView;

import java.util.List;
import java.util.Map;

/**
 * The cards of one base-camp level ("item", CampDbModel) under the section header of each
 * ("typePlace": 设施, 兵种, 法术, 英雄).
 */
public class CampDetailsAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private final LayoutInflater mInflater;
	private final List<CampDbModel> mData;
	private final List<String> typePlace;

	@SuppressWarnings("unchecked")
	public CampDetailsAdapter(Context context, Map<String, Object> map) {
		mInflater = LayoutInflater.from(context);
		// Both lists are used as given; typePlace needs an entry for every row index, since
		// headers look it up by row position.
		mData = (List<CampDbModel>) map.get("item");
		typePlace = (List<String>) map.get("typePlace");
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.camp_details_item, parent, false);
		}
		CampDbModel model = mData.get(position);
		ImageLoadView icon = (ImageLoadView) convertView.findViewById(R.id.leftimgIv);
		// The default is set on every bind since the view may be recycled from another row.
		icon.setDefBitmapResID(R.drawable.def_menu_small_bg);
		icon.loadImage(model.getIcon());
		((TextView) convertView.findViewById(R.id.leftTv)).setText(model.getIconText());
		setText(convertView, R.id.countTv, model.getCreateCount());
		setText(convertView, R.id.maxLevelTv, model.getMaxLevel());
		setBlock(convertView, R.id.firstNameTv, R.id.firstTv, model.getFirstName(), model.getFirstType(), model.getFirst());
		setBlock(convertView, R.id.secondNameTv, R.id.secondTv, model.getSecondName(), model.getSecondType(), model.getSecond());
		setBlock(convertView, R.id.threeNameTv, R.id.threeTv, model.getThreeName(), model.getThreeType(), model.getThree());
		return convertView;
	}

	private static void setText(View row, int id, String text) {
		TextView tv = (TextView) row.findViewById(id);
		tv.setText(text);
		// A null text hides the field, so a recycled row shows nothing stale.
		tv.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	/** A labelled list of values, its resource icon (-1 for none) beside the label. */
	private static void setBlock(View row, int nameId, int valuesId, String name, int type, List<Object> values) {
		TextView nameTv = (TextView) row.findViewById(nameId);
		TextView valuesTv = (TextView) row.findViewById(valuesId);
		// A null or empty list hides both label and values and returns early; the old text stays
		// but is hidden.
		boolean shown = values != null && !values.isEmpty();
		nameTv.setVisibility(shown ? View.VISIBLE : View.GONE);
		valuesTv.setVisibility(shown ? View.VISIBLE : View.GONE);
		if (!shown) {
			return;
		}
		nameTv.setText(name);
		// Resource id 0 clears the left icon, so -1 maps to 0 to remove any icon left by a
		// recycled row.
		nameTv.setCompoundDrawablesWithIntrinsicBounds(type != -1 ? type : 0, 0, 0, 0);
		StringBuilder text = new StringBuilder();
		for (Object value : values) {
			// Values are joined with newlines, so [3, "10s"] gives "3\n10s".
			text.append(text.length() > 0 ? "\n" : "").append(value);
		}
		valuesTv.setText(text);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_header, parent, false);
		}
		((TextView) convertView.findViewById(R.id.contentTv)).setText(typePlace.get(position));
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Equal names give equal ids, which the sticky list treats as one section.
		return typePlace.get(position).hashCode();
	}
}
