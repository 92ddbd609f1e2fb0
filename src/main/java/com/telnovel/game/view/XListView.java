/*
 * Adds a fixed header and footer row to a ListView; the enable flags only hide or show their text,
 * and the scroll lock drops drag events.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.strategy.cr.R;

/**
 * List with a pull-to-refresh header at position 0 and a load-more footer; each can be switched
 * off, and setScrollable(false) keeps the rows from scrolling.
 */
public class XListView extends ListView {

	private View headerView;
	private View footerView;
	private boolean scrollable = true;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.cyou_list_header, null);
		// Added as not selectable, so taps on it do nothing, and adapter rows start at list
		// position 1.
		addHeaderView(headerView, null, false);
		footerView = inflater.inflate(R.layout.cyou_list_footer, null);
		addFooterView(footerView, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		// Only the header text is hidden; the header row itself stays in the list.
		TextView headerTv = (TextView) headerView.findViewById(R.id.listHeaderTv);
		headerTv.setText(R.string.cards_list_refresh_pull);
		headerTv.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		// The footer hides both itself and its text.
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
		footerView.findViewById(R.id.listFooterTv).setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only moves are swallowed; down and up still pass, so row taps keep working while
		// scrolling is locked.
		if (!scrollable && ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
