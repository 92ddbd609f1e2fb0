/*
 * Adapter for a card's matching or counter cards, each a map with "image" and "name"; it starts
 * empty and shows whatever list update last passed.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Matching or counter cards of a card: each cell shows the card's picture and name.
 */
public class CardMatchControlAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();

	public CardMatchControlAdapter(Context context, LayoutInflater inflater) {
		mContext = context;
		mInflater = inflater;
	}

	public void update(List<Map<String, Object>> list) {
		// The passed list is kept itself; null shows no cells.
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
			convertView = mInflater.inflate(R.layout.box_card_item, parent, false);
		}
		Map<String, Object> item = mList.get(position);
		ImageLoadView image = (ImageLoadView) convertView.findViewById(R.id.ivBoxCard);
		// Reset on each bind because views are recycled across cards.
		image.setDefBitmapResID(R.drawable.def_menu_small_bg);
		// A missing image key becomes "null", which loads nothing and keeps the default.
		image.loadImage(String.valueOf(item.get("image")));
		((TextView) convertView.findViewById(R.id.tvBoxCard)).setText(String.valueOf(item.get("name")));
		return convertView;
	}
}
