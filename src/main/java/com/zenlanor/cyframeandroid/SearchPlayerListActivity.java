/*
 * Shows a paged list of players, optionally filtered by the nickname passed from
 * SearchPlayerActivity. Each page is fetched by a POST to the server_list_player URL: page 1 from
 * initData, later pages from the list's load-more callback. onNetSuccess parses the reply through
 * NewsService.getNewsList into "list", "isLast" and "total" and appends the rows to the adapter.
 * Every failure path ends in showErrrorPage, which sets isError so the next load asks for the same
 * page again. Tapping a row turns its map into a PlayerBean and opens PlayerDetialActivity.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.cyframeandroid.adapter.CYouCustomerBaseAdapter;
import com.zenlanor.cyframeandroid.adapter.PlayerListAdapter;
import com.zenlanor.cyframeandroid.bean.PlayerBean;
import com.zenlanor.cyframeandroid.service.NewsService;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.JsonUtil;
import com.zenlanor.cyframeandroid.widget.CYouPullToRefreshListView;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.SortPopUpWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 描述 ：搜索玩家列表展示<br/>
 * 
 */
public class SearchPlayerListActivity extends BaseActivity {

	private CYouPullToRefreshListView cardsLv = null;
	private CYouCustomerBaseAdapter<Map<String, Object>> myAdapter = null;
	/**
	 * Page number of the last request; it is reset to 1 in initData.
	 */
	private int page;
	/**
	 * While true, the next onLoad leaves page unchanged, so the failed page is requested again.
	 */
	private boolean isError = false; // 表明列表是否加载失败

	@Override
	protected void settingInfo() {

		titleName = mResources.getString(R.string.search_player);
		// title设置为自定义
		CYouTitlePlus title = new CYouTitlePlus(SearchPlayerListActivity.this);
		title.leftIv.setBackgroundResource(R.drawable.icon_back_arrow_selector);
		title.titleTv.setText(titleName);
		String menuId = getIntent().getStringExtra("strategy_menu_id");
		SortPopUpWindow pop = new SortPopUpWindow(this);
		pop.create(menuId, title.titleRightIv);
		
		getIntent().getIntExtra("tag_id", 2);
		getIntent().getStringExtra("menu_father_name");
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

			@Override
			public void setRightClick(View v) {
				CommonUtils.startSearchActivity(mContext);
			}
			
			@Override
			public void setMidRightClick(View v) {
			}

			@Override
			public void setMidClick(View v) {

			}

			@Override
			public void setLeftClick(View v) {
				mContext.finish();
			}
		});
		setCustomTitleView(title);
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_newslist);

		cardsLv = (CYouPullToRefreshListView) contentLayout
				.findViewById(R.id.cardsLv);
		
		cardsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// 列表头部占一个位置
				Map<String, Object> item = myAdapter.getItem(position-1);
				PlayerBean bean = JsonUtil.map2bean(item,PlayerBean.class);
				Intent intent = new Intent(mContext,PlayerDetialActivity.class);
				intent.putExtra(PlayerDetialActivity.PLAYERDATA, bean);
				mContext.startActivity(intent);
			}
		});

		cardsLv.setonLoadListener(new CYouPullToRefreshListView.OnLoadListener() {

			@Override
			public void onLoad() {
				setProgressBarVisible(false);
				// For example, if the request for page 2 fails, isError stays true and the next
				// onLoad sends page 2 again instead of page 3.
				if (!isError)
					page++;
				// The urlParams built in initData are reused, so size, appId and nickname stay the
				// same and only page changes.
				urlParams.put("page", page);
				sendPostRequest(urlParams,
						getString(R.string.server_list_player));
			}
		});
	}

	@Override
	protected void initData() {
		String peopleId = getIntent().getStringExtra(SearchPlayerActivity.PLAYERID);
		myAdapter = new PlayerListAdapter(mContext);
		cardsLv.setAdapter(myAdapter);
		
		page = 1;
		// A new map is created here, so a refresh through refreshDateFromNot starts again from
		// page 1 with fresh parameters.
		urlParams = new HashMap<String, Object>();
		urlParams.put("page", page);
		urlParams.put("size", GlobalConstant.SIZEVALUE);
		urlParams.put("appId", GlobalConstant.APPIDVALUE);
		// If the nickname is null or empty, no filter is sent.
		if(!TextUtils.isEmpty(peopleId)){
			urlParams.put("nickname", peopleId);
		}
		
		sendPostRequest(urlParams, getString(R.string.server_list_player));
	}

	@Override
	protected void onNetSuccess(String jsonStr) {
		super.onNetSuccess(jsonStr);
		NewsService service = new NewsService(mContext);
		Map<String, Object> data = service.getNewsList(jsonStr);
		if (data == null) {
			showErrrorPage();
		} else {
			if (data.get("list") != null) {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> list = (List<Map<String, Object>>) data.get("list");
				if (data.get("isLast") != null)
					cardsLv.setLast((int) Double.parseDouble(data.get("isLast").toString()) == 1);
				if (list != null && list.size() > 0) {
					myAdapter.addMoreData(list);
					// "total" must be present whenever the list has rows, because it is parsed the
					// same way as "isLast".
					cardsLv.setDatasize((int) Double.parseDouble(data.get("total").toString()));
					cardsLv.onLoadComplete();
					isError = false;
				} else {
					// A reply with an empty list is handled the same way as a failure.
					showErrrorPage();
				}
			} else {
				showErrrorPage();
			}
		}
	}

	public void showErrrorPage() {
		// With nothing loaded yet, the whole screen shows the no-data page. Otherwise the loaded
		// rows stay and only the footer reports the error.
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
		// Rebuilds everything: initView looks up the list again and reattaches its listeners, and
		// initData creates a new adapter and requests page 1.
		initView();
		initData();
	}
	
	@Override
	protected void onResume() {
	    // The page start is reported under the title before the superclass resume runs.
	    EventReporter2.onPageStart(this, titleName, null);
		super.onResume();
	}
}
