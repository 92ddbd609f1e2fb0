/*
 * Generic list adapter that keeps its own list of rows and delegates drawing to a ViewCreator:
 * createView builds a row only when no recycled view is offered, and updateView then fills every
 * row, recycled or new. Because of that split, updateView must set every field a row shows, or
 * recycled rows keep stale values.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are built and filled by a ViewCreator.
 */
public class CYouBaseAdapter<T> extends BaseAdapter {

	public interface ViewCreator<T> {
		View createView(LayoutInflater inflater, int position, T data);

		void updateView(View view, int position, T data);
	}

	private final LayoutInflater mInflater;
	private final ViewCreator<T> mCreator;
	private final List<T> mData = new ArrayList<T>();

	public CYouBaseAdapter(LayoutInflater inflater, ViewCreator<T> creator) {
		mInflater = inflater;
		mCreator = creator;
	}

	/** Replaces the rows. */
	public void update(List<T> data) {
		// Clearing before add makes this a replacement while notifying the list only once.
		mData.clear();
		add(data);
	}

	/** Appends rows. */
	public void add(List<T> data) {
		// A null list adds nothing but still refreshes the list.
		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T data = getItem(position);
		View view = convertView != null ? convertView : mCreator.createView(mInflater, position, data);
		mCreator.updateView(view, position, data);
		return view;
	}
}
