/*
 * Shows a paged list of teams filtered by the people and medal texts chosen on SearchTeamActivity.
 * initData builds the inherited urlParams map and requests page 1. Each pull-to-load from the list
 * reuses that map with a new page number. onNetSuccess appends each page to the adapter and
 * updates the list's last-page and total state. showErrrorPage either shows the no-data page or
 * sets isError, so the next load retries the same page.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.cyframeandroid.adapter.CYouCustomerBaseAdapter;
import com.zenlanor.cyframeandroid.adapter.TeamListAdapter;
import com.zenlanor.cyframeandroid.bean.TeamBean;
import com.zenlanor.cyframeandroid.service.NewsService;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.JsonUtil;
import com.zenlanor.cyframeandroid.widget.CYouPullToRefreshListView;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.util.EventReporter2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *@Description 战队列表
 */
public class SearchTeamListActivity extends BaseActivity {

	private CYouPullToRefreshListView cardsLv = null;
	private CYouCustomerBaseAdapter<Map<String, Object>> myAdapter = null;
	/**
	 * Set when a load fails after some data is shown; while true, onLoad asks for the same page
	 * again.
	 */
	private boolean isError = false;
	/**
	 * One-based page number of the last request sent.
	 */
	private int page;

	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.search_team);
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(R.drawable.icon_back_arrow_selector);
		title.titleTv.setText(titleName);
		getIntent().getStringExtra("strategy_menu_id");
		getIntent().getIntExtra("tag_id", 2);
		getIntent().getStringExtra("menu_father_name");
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

			@Override
			public void setRightClick(View view) {
				CommonUtils.startSearchActivity(mContext);
			}

			@Override
			public void setMidRightClick(View view) {

			}

			@Override
			public void setMidClick(View view) {

			}

			@Override
			public void setLeftClick(View view) {
				SearchTeamListActivity.this.mContext.finish();
			}
		});
		setCustomTitleView(title);
	}

	@Override
	protected void initView() {
		// 布局初始化
		setCyouContentView(R.layout.activity_newslist);

		cardsLv = (CYouPullToRefreshListView)contentLayout.findViewById(R.id.cardsLv);
		
		cardsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions here run one above adapter indexes: clicking the first team gives
				// position 1 and reads item 0.
				Map<String, Object> item = myAdapter
						.getItem(position - 1);
				
				// The raw map is turned into a TeamBean and passed whole to the detail screen.
				TeamBean teamBean = JsonUtil.map2bean(item, TeamBean.class);
				
				Intent mIntent=new Intent(SearchTeamListActivity.this.mContext, TeamDetailActivity.class);
				mIntent.putExtra(TeamDetailActivity.TEAMDATA, teamBean);
				SearchTeamListActivity.this.mContext.startActivity(mIntent);
			}
		});

		cardsLv.setonLoadListener(new CYouPullToRefreshListView.OnLoadListener() {
			
			@Override
			public void onLoad() {
				// Hides the screen progress bar, since the list shows its own loading footer.
				setProgressBarVisible(false);
				// 上次加载失败时重新请求同一页
				if (!isError)
				{
					page += 1;
				}
				// Only "page" changes, so the filters set in initData carry over. For example, if
				// page 2 fails, isError is true and the next load sends page 2 again; after it
				// succeeds the following load sends 3.
				urlParams.put("page", page);
				sendPostRequest(urlParams, getString(R.string.server_list_team));
			}
		});
	}
	
	@Override
	protected void initData() {
		
		myAdapter = new TeamListAdapter(mContext);
		cardsLv.setAdapter(myAdapter);
		
		//人数
		String peoplecount	= getIntent().getStringExtra(SearchTeamActivity.PEOPLECOUNT);
		//勋章数
		String medalscount	= getIntent().getStringExtra(SearchTeamActivity.MEDALSCOUNT);		

		// Page and params are reset here, so refreshDateFromNot starts again from page 1.
		page = 1;
		urlParams = new HashMap<String, Object>();
		urlParams.put("page", page);
		urlParams.put("size", GlobalConstant.SIZEVALUE);
		urlParams.put("appId", GlobalConstant.APPIDVALUE);
		// The filter values are the display strings picked on SearchTeamActivity.
		urlParams.put("requireMedal", medalscount);    //勋章
		urlParams.put("peopleNum", peoplecount);    	//人数
		sendPostRequest(urlParams, getString(R.string.server_list_team));
	}

	@Override
	protected void onNetSuccess(String jsonStr) {
		super.onNetSuccess(jsonStr);
		NewsService service = new NewsService(mContext);
		Map<String, Object> data = service.getNewsList(jsonStr);
		if (data == null )
		{
			showErrrorPage();
		}
		else if (data.get("list") !=null )
		{
			List<Map<String, Object>> list = (List<Map<String, Object>>)data.get("list");
			if (data.get("isLast") != null)
			{
				// isLast is parsed through Double, so a value like "1.0" becomes 1 and marks the
				// last page.
				cardsLv.setLast(((int)Double.parseDouble(data.get("isLast").toString())==1)?true:false);
			}
			if (list != null && list.size() > 0)
			{
				myAdapter.addMoreData(list);
				// total is read only for a non-empty page, where the response is expected to carry
				// it.
				cardsLv.setDatasize((int)Double.parseDouble(data.get("total").toString()));
				cardsLv.onLoadComplete();
				isError = false;
			}
			else
			{
				// An empty page is handled like a failure.
				showErrrorPage();
			}
		}
		else
		{
			showErrrorPage();
		}
	}
	
	public void showErrrorPage()
	{

		// If nothing has loaded yet, the whole screen shows the no-data page. Otherwise the list
		// keeps its rows and shows a load error.
		if (myAdapter.getCount() == 0)
		{
			showNotDataPage(-1);
		}
		else {
			isError = true;
			cardsLv.onLoadCompleteError();
		}
	}
	
	@Override
	protected void onNetFailure(String strMsg) {
		showErrrorPage();
	};
	
	@Override
	protected void refreshDateFromNot() {
		// Rebuilds the layout and the data from scratch, including a new adapter and page 1.
		initView();
		initData();
	}
	
	@Override
	protected void onResume() {
		EventReporter2.onPageStart(this, titleName, null);
		super.onResume();
	}
}
