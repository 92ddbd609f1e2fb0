package com.zenlanor.cyframeandroid.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List-backed adapter; subclasses draw the rows.
 */
public abstract class CYouCustomerBaseAdapter<T> extends BaseAdapter {

	protected Activity mContext;
	protected List<T> mList;

	public CYouCustomerBaseAdapter(Activity context) {
		mContext = context;
	}

	/** Shows the given list itself. */
	public void setList(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return mList;
	}

	public void addMoreData(List<T> list) {
		if (mList == null) {
			mList = new ArrayList<T>();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public void removeItem(int position) {
		mList.remove(position);
		notifyDataSetChanged();
	}

	public void clearAll() {
		if (mList != null) {
			mList.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
