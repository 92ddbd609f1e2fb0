/*
 * Wraps the caller's adapter in SectionAdapter, which rebuilds a flat row table whenever the inner
 * adapter reports a change. dispatchDraw finds the group of the first visible row in that table
 * and draws a cached header over the top of the list; it asks for a new header only when the
 * header id changes. The click wrapper maps table rows back to inner positions. Adapters must go
 * through this setAdapter overload, because ListView's setAdapter(ListAdapter) skips the wrapping
 * and leaves mAdapter unset.
 */
package com.zenlanor.cyframeandroid.widget.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView that shows the rows of a StickyListHeadersAdapter under their group headers: a
 * header row before each group, and the current group's header pinned at the top. Item clicks
 * report positions as a plain ListView with the same header views would (header rows left out).
 */
public class StickyListHeadersListView extends ListView {

	private StickyListHeadersAdapter mAdapter;
	private SectionAdapter mSections;
	private View mPinned;
	private long mPinnedId;

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		mAdapter = adapter;
		mSections = adapter == null ? null : new SectionAdapter(adapter);
		// Drops the cached pinned header so the next draw asks the new adapter for one.
		mPinned = null;
		super.setAdapter(mSections);
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		if (listener == null) {
			super.setOnItemClickListener(null);
			return;
		}
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: items A and B in group 1 and C in group 2 give rows [-1, 0, 1, -3, 2].
				// With no list headers, a click at position 4 is row 4, which is item 2, and the
				// listener receives 2.
				int row = position - getHeaderViewsCount();
				if (mSections != null && row >= 0) {
					if (row < mSections.getCount()) {
						row = mSections.itemAt(row);
					} else {
						// Rows past the table are footer views. Subtracting the header rows keeps
						// them right after the inner items: with a table of 5 and 3 items, row 6
						// becomes 4.
						row -= mSections.getCount() - mAdapter.getCount();
					}
					position = row + getHeaderViewsCount();
				}
				// id still comes from the table adapter, where it is the row index, not the inner
				// adapter's id.
				listener.onItemClick(parent, view, position, id);
			}
		});
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Only the first visible position is checked, so the pinned header covers it even when
		// that row is itself a header row. While a list header view is at the top, nothing is
		// pinned.
		int row = getFirstVisiblePosition() - getHeaderViewsCount();
		if (mSections == null || row < 0 || row >= mSections.getCount()) {
			return;
		}
		int item = mSections.itemAt(row);
		long headerId = mAdapter.getHeaderId(item);
		if (mPinned == null || headerId != mPinnedId) {
			// The old pinned view goes in as convertView so the adapter can reuse it.
			mPinned = mAdapter.getHeaderView(item, mPinned, this);
			mPinnedId = headerId;
			// The pinned view is never added to the view hierarchy, so it gets no size unless it
			// is measured here at the list's width with unbounded height and laid out at the top.
			mPinned.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mPinned.layout(0, 0, getWidth(), mPinned.getMeasuredHeight());
		}
		// It is drawn after the rows so it covers them. It does not scroll and receives no
		// touches.
		mPinned.draw(canvas);
	}

	/** The adapter's rows with a header row inserted where the header id changes. */
	private static class SectionAdapter extends BaseAdapter {
		private final StickyListHeadersAdapter inner;
		/** Per row: the item position, or -1 - item for the header row before that item. */
		private final List<Integer> rows = new ArrayList<Integer>();

		SectionAdapter(StickyListHeadersAdapter adapter) {
			inner = adapter;
			build();
			// build runs before the notify calls, so the list reads the new row counts.
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					build();
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					build();
					notifyDataSetInvalidated();
				}
			});
		}

		private void build() {
			rows.clear();
			for (int i = 0; i < inner.getCount(); i++) {
				// Each header id is compared only with the previous item's, so an id that returns
				// later starts a new group with its own header row.
				if (i == 0 || inner.getHeaderId(i) != inner.getHeaderId(i - 1)) {
					// -1 - i keeps header entries negative even for item 0, where they become -1;
					// a plain i could not be told apart from the item itself.
					rows.add(-1 - i);
				}
				rows.add(i);
			}
		}

		int itemAt(int row) {
			int r = rows.get(row);
			return r < 0 ? -1 - r : r;
		}

		private boolean isHeader(int row) {
			return rows.get(row) < 0;
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int row) {
			return isHeader(row) ? null : inner.getItem(itemAt(row));
		}

		@Override
		public long getItemId(int row) {
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int row) {
			// Header rows are never enabled, so ListView does not click or select them.
			return !isHeader(row) && inner.isEnabled(itemAt(row));
		}

		@Override
		public int getViewTypeCount() {
			// One extra view type, numbered after the inner adapter's types, is kept for headers,
			// so ListView recycles header views only as headers.
			return inner.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int row) {
			return isHeader(row) ? inner.getViewTypeCount() : inner.getItemViewType(itemAt(row));
		}

		@Override
		public View getView(int row, View convertView, ViewGroup parent) {
			if (isHeader(row)) {
				return inner.getHeaderView(itemAt(row), convertView, parent);
			}
			return inner.getView(itemAt(row), convertView, parent);
		}
	}
}
