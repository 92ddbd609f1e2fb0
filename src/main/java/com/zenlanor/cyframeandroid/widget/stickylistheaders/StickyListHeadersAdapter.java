/*
 * StickyListHeadersListView reads getHeaderId for every row when the data changes, and calls
 * getHeaderView with a group's first row or with the top visible row.
 */
package com.zenlanor.cyframeandroid.widget.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows are grouped: neighbouring rows with the same header id share one
 * header view.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
