/*
 * Shows a paged, pull-to-load list of skill articles requested with sendPostRequest from the
 * server_new_list endpoint, and opens NewsDetailActivity for the tapped article's id. initData
 * builds the adapter and the shared urlParams map, then asks for page 1. Each load-more request
 * reuses urlParams with a new page number. onNetSuccess hands the parsed rows to the adapter.
 * showErrrorPage records a failure in isError, so the next load asks for the same page again
 * instead of skipping it.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.cyframeandroid.adapter.CYouBaseAdapter;
import com.zenlanor.cyframeandroid.service.NewsService;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.WidgetEnum;
import com.zenlanor.cyframeandroid.widget.CYouListViewCreator;
import com.zenlanor.cyframeandroid.widget.CYouPullToRefreshListView;
import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.NewsDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
/**
 * 攻略技巧-技巧列表
 * 
 */
public class SkillsListActivity extends BaseActivity {
	private CYouPullToRefreshListView cardsLv = null;
	private CYouBaseAdapter<Map<String, Object>> myAdapter = null;
	private CYouListViewCreator myCreator = null;
	private int page;
	private boolean isError=false;

	@Override
	public void initView() {
		setCyouContentView(R.layout.activity_newslist);
		cardsLv = (CYouPullToRefreshListView) contentLayout
				.findViewById(R.id.cardsLv);
		cardsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(mContext,NewsDetailActivity.class);
				// Rows are indexed one below the list position. The id comes back from the parsed
				// JSON as a Double, so it is unboxed as Double and then truncated for the int
				// extra: 12.0 becomes 12.
				double id =(Double) myAdapter.getItem(arg2 - 1).get(mContext.getString(R.string.server_new_list_id));
				intent.putExtra("title", mContext.getString(R.string.skills_title));
				intent.putExtra("newsid", (int)id);
				startActivity(intent);
			}

		});

		cardsLv.setonLoadListener(new CYouPullToRefreshListView.OnLoadListener() {
			@Override
			public void onLoad() {
				setProgressBarVisible(false);
				// After a failed load isError stays true, so page is not advanced. If page 3
				// fails, the next pull asks for page 3 again.
				if(!isError){
					page++;
				}
				// Only page changes here, and size, appId and deviceType stay as initData put
				// them. initData therefore has to run before any load.
				urlParams.put("page", page);
				//发送请求
				sendPostRequest(urlParams,
						getString(R.string.server_new_list));
			}
		});
	}

	@Override
	public void initData() {
		myAdapter = new CYouBaseAdapter<Map<String, Object>>(mInflater,
				myCreator);
		cardsLv.setAdapter(myAdapter);
		page=1;
		urlParams = new HashMap<String, Object>();
		urlParams.put("page", page);
		urlParams.put("size", GlobalConstant.SIZEVALUE);
		urlParams.put("appId", GlobalConstant.APPIDVALUE);
		urlParams.put("deviceType", GlobalConstant.DEVICETYPEVALUE);
		sendPostRequest(urlParams, getString(R.string.server_new_list));
	}

	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.skills_title);
		myTitleListener = new CYouTitle.MyTitleListener() {

			@Override
			public void setRightClick(View Button) {
			}

			@Override
			public void setLeftClick(View Button) {
				mContext.finish();
			}
		};
		// initData hands myCreator to the adapter, so it is built here only once and kept across
		// refreshDateFromNot rebuilds.
		if (myCreator == null) {
			// 此处***.xml是列表项的布局xml文件
			myCreator = new CYouListViewCreator(mContext,
					WidgetEnum.ListItemEnum.STYLE3, 2, "news_list.xml",mHeadBitmap);
		}
	}

	@Override
	protected void onNetSuccess(String jsonStr) {
		NewsService newsService = new NewsService(mContext);
		Map<String, Object> map = newsService.getNewsList(jsonStr);
		if (map == null) {
			showErrrorPage();
		} else {
			if (map.get("newsList") != null) {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> newsList = (List<Map<String, Object>>) map.get("newsList");
				if (newsList != null && newsList.size() > 0) {
					myAdapter.add(newsList);
					// total is parsed through its string form because it may look like 35.0, which
					// only a double parse accepts. It is then truncated to 35.
					cardsLv.setDatasize((int)Double.parseDouble(map.get(
							"total").toString()));
					cardsLv.onLoadComplete();
					isError=false;
				} else {
					showErrrorPage();
				}
			} else {
				showErrrorPage();
			}
		}
	}
	public void showErrrorPage(){
		// With no rows shown yet, the whole screen becomes the no-data page. Otherwise the list
		// keeps its rows, and only the pending load is marked failed.
		if(myAdapter.getCount()==0){
			this.showNotDataPage(-1);
		}else{
			isError=true;
			cardsLv.onLoadCompleteError();
		}
	}
	
	@Override
	protected void onNetFailure(String strMsg) {
		showErrrorPage();
	}

	@Override
	protected void refreshDateFromNot() {
		this.initView();
		this.initData();
		
	}
}
