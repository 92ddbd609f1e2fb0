/*
 * Shows a paged news list. settingInfo reads the title, kind and type extras. initView wires row
 * taps and the load-more listener, and initData picks the adapter and sends page 1. Each reply is
 * appended in onNetSuccess, and isError decides whether the next load-more asks for the same page
 * again or the next one.
 */
package com.telnovel.game;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.cyframeandroid.BaseActivity;
import com.zenlanor.cyframeandroid.adapter.CYouCustomerBaseAdapter;
import com.zenlanor.cyframeandroid.adapter.NewsAdapter;
import com.zenlanor.cyframeandroid.adapter.VideosAdapter;
import com.zenlanor.cyframeandroid.service.NewsService;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.widget.CYouPullToRefreshListView;
import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.strategy.cr.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻列表: the server's news of one kind (extra "newsKind"; all news without it), a page at a
 * time. Without the "type" extra the rows are plain news rows; with it, picture rows (type 0 with
 * the play icon). A tapped row is marked read and opens the article (a link article, its page).
 */
public class NewsListActivity extends BaseActivity {
	private CYouPullToRefreshListView cardsLv = null;
	private CYouCustomerBaseAdapter<Map<String, Object>> myAdapter = null;
	private int page;
	private boolean isError = false;
	private int newsKind;
	private int type;

	@Override
	protected void settingInfo() {
		titleName = getIntent().getStringExtra("titleName");
		if (titleName == null)
			titleName = mResources.getString(R.string.newlist_title);
		// -1 marks a missing kind, which initData then leaves out of the request.
		newsKind = getIntent().getIntExtra(GlobalConstant.NEWS.NEWSKIND, -1);
		// -1 marks a missing type and selects NewsAdapter in initData.
		type = getIntent().getIntExtra("type", -1);
		myTitleListener = new CYouTitle.MyTitleListener() {
			@Override
			public void setRightClick(View Button) {
			}

			@Override
			public void setLeftClick(View Button) {
				mContext.finish();
			}
		};
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_newslist);
		cardsLv = (CYouPullToRefreshListView) contentLayout.findViewById(R.id.cardsLv);
		cardsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the list's header.
				Map<String, Object> item = myAdapter.getItem(position - 1);
				Object newsId = item.get(getString(R.string.server_new_list_id));
				if (newsId == null)
					return;
				String key = newsId.toString();
				// Read ids are kept as one comma-joined string, e.g. "" becomes ",42" and then
				// ",42,57". notifyDataSetChanged redraws the rows against the new set.
				if (!sp.isCheckedContent(key, GlobalConstant.READED_NEWS)) {
					sp.setValue(GlobalConstant.READED_NEWS,
							sp.getValue(GlobalConstant.READED_NEWS, "") + "," + key);
					myAdapter.notifyDataSetChanged();
				}
				// isLink is cast to Double, so its JSON number arrives as a double; a value of 1
				// marks a link article.
				Intent intent;
				// A link article opens its page, as the search screen's news rows do.
				if (item.get("isLink") != null && (Double) item.get("isLink") == 1) {
					intent = new Intent(mContext, WebViewActivity.class);
					intent.putExtra("URL_ADDRESS", item.get("url").toString());
				} else {
					intent = new Intent(mContext, NewsDetailActivity.class);
					// The id string may carry a decimal, e.g. "42.0", so it is parsed as a double
					// and cut to 42.
					intent.putExtra("newsid", (int) Double.parseDouble(key));
				}
				startActivity(intent);
			}
		});
		cardsLv.setonLoadListener(new CYouPullToRefreshListView.OnLoadListener() {
			@Override
			public void onLoad() {
				setProgressBarVisible(false);
				// A failed page is asked for again.
				if (!isError) {
					page++;
				}
				// urlParams is the map initData built, so page is the only key that changes
				// between requests.
				urlParams.put("page", page);
				sendPostRequest(urlParams, getString(R.string.server_new_list));
			}
		});
	}

	@Override
	protected void initData() {
		if (type < 0)
			myAdapter = new NewsAdapter(mContext, sp);
		else
			myAdapter = new VideosAdapter(mContext, sp, type);
		cardsLv.setAdapter(myAdapter);
		page = 1;
		urlParams = new HashMap<String, Object>();
		urlParams.put("page", page);
		urlParams.put("size", GlobalConstant.SIZEVALUE);
		urlParams.put("appId", GlobalConstant.APPIDVALUE);
		urlParams.put("deviceType", GlobalConstant.DEVICETYPEVALUE);
		if (newsKind >= 0)
			urlParams.put(GlobalConstant.NEWS.NEWSKIND, newsKind);
		sendPostRequest(urlParams, getString(R.string.server_new_list));
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onNetSuccess(String jsonStr) {
		Map<String, Object> map = new NewsService(mContext).getNewsList(jsonStr);
		List<Map<String, Object>> newsList = map == null ? null
				: (List<Map<String, Object>>) map.get("newsList");
		// An empty or unreadable page counts as an error, just like a failed request.
		if (newsList != null && newsList.size() > 0) {
			myAdapter.addMoreData(newsList);
			// The total arrives as a number string such as "120.0", which is parsed as a double
			// and cut to 120 before setDatasize.
			cardsLv.setDatasize((int) Double.parseDouble(map.get(GlobalConstant.NEWS.TOTAL).toString()));
			cardsLv.onLoadComplete();
			// isError is cleared only here, so after a failed page the next load-more repeats that
			// page.
			isError = false;
		} else {
			showErrrorPage();
		}
	}

	private void showErrrorPage() {
		// Nothing shown yet: the no-data page (tap reloads); else the footer reports the error.
		if (myAdapter.getCount() == 0) {
			showNotDataPage(-1);
		} else {
			isError = true;
			cardsLv.onLoadCompleteError();
		}
	}

	@Override
	protected void onNetFailure(String strMsg) {
		showErrrorPage();
	}

	@Override
	protected void refreshDateFromNot() {
		// Rebuilds from scratch: initView sets the content view again, and initData makes a new
		// adapter and restarts at page 1.
		initView();
		initData();
	}
}
