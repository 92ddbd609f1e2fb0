/*
 * A ListView with two state flags the owner drives. isLoading is set by startLoad, from reaching
 * the end or a footer tap, and cleared by onLoadComplete or onLoadCompleteError. isRefreshing is
 * set when a pull from the top passes four text heights and cleared by onRefreshComplete. hasMore
 * compares the loaded row count with datasize and isLast, and showFooterState turns that into the
 * footer text. The owner must call the matching complete method after every onLoad or onRefresh;
 * until then no further load or refresh starts.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlanor.strategy.cr.R;

/**
 * List with one header row (pull down to refresh) and a load-more footer. Scrolling to the end
 * calls OnLoadListener.onLoad while fewer rows than setDatasize are loaded and the list is not
 * marked last; the footer shows loading, error (tap to retry) or the end.
 */
public class CYouPullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadListener {
		void onLoad();
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	private View headerView;
	private TextView headerTv;
	private View footerView;
	private TextView footerTv;
	private ProgressBar footerPb;
	private OnLoadListener onLoadListener;
	private OnRefreshListener onRefreshListener;
	private int datasize = 0;
	private boolean isLast = false;
	private boolean autoLoadMore = true;
	private boolean isLoading = false;
	private boolean isRefreshing = false;
	private float downY = -1;

	public CYouPullToRefreshListView(Context context) {
		this(context, null);
	}

	public CYouPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.cyou_list_header, null);
		headerTv = (TextView) headerView.findViewById(R.id.listHeaderTv);
		// The header text stays hidden until onTouchEvent sees a pull long enough to show it.
		headerTv.setVisibility(View.GONE);
		// isSelectable false keeps the header row from being clicked or selected.
		addHeaderView(headerView, null, false);
		footerView = inflater.inflate(R.layout.cyou_list_footer, null);
		footerTv = (TextView) footerView.findViewById(R.id.listFooterTv);
		footerPb = (ProgressBar) footerView.findViewById(R.id.listFooterPb);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap during a load is ignored. After an error it retries through startLoad,
				// which still checks hasMore and the listener.
				if (!isLoading) {
					startLoad();
				}
			}
		});
		// This is the class's own addFooterView(), which shows the loading text. showFooterState
		// replaces that text once setDatasize or setLast is called.
		addFooterView();
		// ListView keeps a single scroll listener, so a later setOnScrollListener call by a caller
		// would replace this one and stop automatic loading.
		super.setOnScrollListener(this);
	}

	public void setonLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public void setonRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/** The number of rows there are in all (header and footer not counted). */
	public void setDatasize(int datasize) {
		// Example: with 20 rows loaded and datasize 45 the footer offers more; with 45 loaded it
		// shows the end.
		this.datasize = datasize;
		showFooterState();
	}

	public void setLast(boolean isLast) {
		this.isLast = isLast;
		showFooterState();
	}

	public boolean isLast() {
		return isLast;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	/** Adds the footer showing that a page is loading (the owner has just asked for one). */
	public void addFooterView() {
		// isLoading is not set here, so the next setDatasize or setLast can replace this loading
		// text.
		footerPb.setVisibility(View.VISIBLE);
		footerTv.setText(R.string.cards_list_loading);
		addFooterView(footerView, null, false);
	}

	public void remoreFooterView() {
		removeFooterView(footerView);
	}

	public void onLoadComplete() {
		isLoading = false;
		showFooterState();
	}

	public void onLoadCompleteError() {
		isLoading = false;
		// Unlike onLoadComplete, this does not consult hasMore. The error text stays until a retry
		// or another showFooterState call.
		footerPb.setVisibility(View.GONE);
		footerTv.setText(R.string.cards_list_load_error);
	}

	public void onRefreshComplete() {
		isRefreshing = false;
		headerTv.setVisibility(View.GONE);
	}

	private int loadedCount() {
		// Once header or footer views exist, getCount includes them. For example, a count of 22
		// with one header and one footer gives 20 data rows; with no adapter the count is 0.
		return getAdapter() == null ? 0 : getCount() - getHeaderViewsCount() - getFooterViewsCount();
	}

	private boolean hasMore() {
		// Stays false while datasize is 0, so the list never asks for more before setDatasize.
		return !isLast && loadedCount() < datasize;
	}

	private void showFooterState() {
		// Leaves the loading text alone while a load runs. onLoadComplete clears isLoading first
		// so that this method then updates the footer.
		if (isLoading) {
			return;
		}
		footerPb.setVisibility(View.GONE);
		footerTv.setText(hasMore() ? R.string.cards_list_load_more : R.string.cards_list_load_end);
	}

	private void startLoad() {
		if (onLoadListener == null || !hasMore()) {
			return;
		}
		// isLoading is set before onLoad runs. onScroll therefore can't start a second load
		// meanwhile, and an onLoadComplete called from inside the listener still ends in the right
		// footer state.
		isLoading = true;
		footerPb.setVisibility(View.VISIBLE);
		footerTv.setText(R.string.cards_list_loading);
		onLoadListener.onLoad();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The footer in sight means the end is reached.
		if (autoLoadMore && !isLoading && getFooterViewsCount() > 0 && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoad();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onRefreshListener != null && !isRefreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull only counts if it starts while the first row is in view; otherwise downY
				// of -1 turns the pull off for the rest of this gesture.
				downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// Thresholds scale with the header text size. With 16px text, a drag over 16px
				// shows the pull hint and a drag over 64px shows the release hint.
				if (downY >= 0 && ev.getY() - downY > headerTv.getTextSize()) {
					headerTv.setVisibility(View.VISIBLE);
					headerTv.setText(ev.getY() - downY > 4 * headerTv.getTextSize()
							? R.string.cards_list_refresh_release : R.string.cards_list_refresh_pull);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (downY >= 0 && ev.getY() - downY > 4 * headerTv.getTextSize()) {
					isRefreshing = true;
					headerTv.setText(R.string.cards_list_refreshing);
					// isRefreshing now blocks further pulls until the owner calls
					// onRefreshComplete, which also hides the header text.
					onRefreshListener.onRefresh();
				} else {
					headerTv.setVisibility(View.GONE);
				}
				downY = -1;
				break;
			}
		}
		// Every touch still reaches ListView's own handling, so the list keeps scrolling during a
		// pull.
		return super.onTouchEvent(ev);
	}
}
