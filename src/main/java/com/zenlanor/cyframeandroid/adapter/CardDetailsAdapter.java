/*
 * Adapter showing attribute maps, each with an icon path, a title and a value; the list is held as
 * given and can be swapped with update.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanor.strategy.cr.R;
import com.telnovel.game.view.ImageLoadView;

import java.util.List;
import java.util.Map;

/**
 * The attribute cells of a card level: icon ("image"), label ("title") and value ("value").
 */
public class CardDetailsAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Map<String, Object>> mList;

	public CardDetailsAdapter(Context context, LayoutInflater inflater, List<Map<String, Object>> list) {
		mContext = context;
		mInflater = inflater;
		mList = list;
	}

	/** Shows the given list; the caller may pass the very list it built this adapter with. */
	public void update(List<Map<String, Object>> list) {
		// Notifying is enough even when the same list comes back changed, since each bind reads it
		// afresh.
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows no cells.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.card_detail_item, parent, false);
		}
		Map<String, Object> item = mList.get(position);
		ImageLoadView icon = (ImageLoadView) convertView.findViewById(R.id.ivAttr);
		icon.setDefBitmapResID(R.drawable.transparent);
		// String.valueOf turns a missing key into "null", which loads as a file path that fails
		// and leaves the transparent default; the texts show "null" likewise.
		icon.loadImage(String.valueOf(item.get("image")));
		((TextView) convertView.findViewById(R.id.tvAttrTitle)).setText(String.valueOf(item.get("title")));
		((TextView) convertView.findViewById(R.id.tvAttrValue)).setText(String.valueOf(item.get("value")));
		return convertView;
	}
}
