/*
 * Rebuilds all child rows from the adapter whenever the adapter, the visible count or the current
 * item changes. There is no scroll offset, only whole-row steps. Rows get equal weight, so each
 * takes height/visibleItems, which is also the step size onTouchEvent uses.
 */
package com.zenlanor.cyframeandroid.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlanor.cyframeandroid.widget.wheel.adapter.AbstractWheelTextAdapter;

/**
 * A vertical picker: shows visibleItems rows of its adapter with the current item in the middle
 * (selected). Dragging up or down moves the current item by one row per row height.
 */
public class WheelView extends LinearLayout {
	private AbstractWheelTextAdapter viewAdapter;
	private int visibleItems = 3;
	private int currentItem;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		viewAdapter = adapter;
		rebuild();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// Clamped to the adapter's range: with 10 items, 12 becomes 9 and -2 becomes 0. Nothing
		// changes while the adapter is empty.
		currentItem = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		rebuild();
	}

	private void rebuild() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		// Example: visibleItems 5 and currentItem 1 give indexes -1 to 3. Index -1 gets an empty
		// View, so the current item stays in the middle.
		int first = currentItem - visibleItems / 2;
		for (int i = 0; i < visibleItems; i++) {
			int index = first + i;
			// convertView is always null, so every rebuild inflates new rows.
			View row = index >= 0 && index < viewAdapter.getItemsCount() ? viewAdapter.getItem(index, null, this)
					: new View(getContext());
			row.setSelected(index == currentItem);
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int rowHeight = Math.max(1, getHeight() / Math.max(1, visibleItems));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Returning true on DOWN claims the gesture, so the MOVE events that follow come here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging up gives a positive count and moves to later items. With 40px rows, a 90px
			// drag moves two items, and lastY moves only 80px so the extra 10px carries into the
			// next step.
			int rows = (int) ((lastY - event.getY()) / rowHeight);
			if (rows != 0) {
				lastY -= rows * rowHeight;
				setCurrentItem(currentItem + rows);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
