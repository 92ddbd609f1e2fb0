/*
 * Searches as the user types and, when the search button is pressed, also asks the server for
 * matching news, showing both in one list. Each edit runs the local database query, resets all
 * paging state and drops the result list from the result area. The hierarchy listener on that area
 * then shows the database page in its place. onClick sends page 1 and onLoad sends later pages,
 * both through the shared urlParams. The news rows go into dataList after the database rows and
 * two header rows. The pendingReplies and staleReplies counters let onNetSuccess and onNetFailure
 * ignore replies that were sent for an earlier keyword.
 */
package com.zenlanor.cyframeandroid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.CYouCustomerBaseAdapter;
import com.zenlanor.cyframeandroid.adapter.SearchAdapter;
import com.zenlanor.cyframeandroid.coc.util.COCUtil;
import com.zenlanor.cyframeandroid.fragment.DBSearchListFragment;
import com.zenlanor.cyframeandroid.service.NewsService;
import com.zenlanor.cyframeandroid.service.SearchService;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.NetUtilTools;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.util.ToastUtils;
import com.zenlanor.cyframeandroid.widget.CYouPullToRefreshListView;
import com.zenlanor.cyframeandroid.widget.CYouSeach;
import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.MainApplication;
import com.telnovel.game.NewsDetailActivity;
import com.telnovel.game.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.sqlite.DbModel;

/**
 * 攻略-COC-搜索
 */
public class COCSearchActivity extends BaseActivity implements
		View.OnClickListener {
	private CYouSeach mySearch;
	/**
	 * Set by validateData from the search box; it is the keyword that onClick sends.
	 */
	private String keyWords = "";
	private CYouPullToRefreshListView resultList;
	private RelativeLayout searchResultRl;
	private DBSearchListFragment dbFragment;
	private CYouCustomerBaseAdapter<Map<String,Object>> myAdapter = null;
	private SearchService mService = null;
	/**
	 * Rows that the local database query returned for the current text; null before the first
	 * non-blank edit.
	 */
	private List<DbModel> data = null;
	/**
	 * The list the adapter shows: the title1 header and database rows first, then title2 and the
	 * news pages. onNetSuccess appends to it, so the edit handler must have assigned it before any
	 * reply arrives.
	 */
	private List<Map<String,Object>> dataList;
	/**
	 * The news page that was last requested; onLoad advances it only after a successful load.
	 */
	private int page = 1;
	/**
	 * True after a page failed to load, so the next onLoad asks for the same page again instead of
	 * skipping it.
	 */
	private boolean isError = false;
	/**
	 * Number of database rows, counted into the list's total size so paging knows when the last
	 * news row is reached.
	 */
	private int localDataCount = 0;
	private boolean isAutoLoad = false;
	/**
	 * Header rows with data_type "-1", which no branch of handleItemOnClick matches, so tapping
	 * them does nothing.
	 */
	private Map<String,Object> title1 = null;
	private Map<String,Object> title2 = null;
	/**
	 * dbTitle and newTitle are 0 or 1 and count the header rows present. They are added to the
	 * total size, and dbTitle also decides whether the result list is already shown.
	 */
	private int dbTitle = 0;
	private int newTitle = 0;
	/**
	 * The keyword of the last request; onClick ignores a press with the same keyword. Each edit
	 * clears it, so the same keyword can be searched again after an edit.
	 */
	private String lastKeyword = "";
	/**
	 * News requests not answered yet, and how many of their replies an edit made stale: those are
	 * dropped, so an old keyword's news never joins the new list.
	 */
	private int pendingReplies = 0;
	private int staleReplies = 0;
	
	private void initTitleData() {
		title1 = new HashMap<String,Object>();
		title2 = new HashMap<String,Object>();
		title1.put("newsTitle", "┃数据库");
		title1.put("data_type", "-1");
		
		title2.put("newsTitle", "┃新闻资讯");
		title2.put("data_type", "-1");
	}

	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.search_title);
		myTitleListener = new CYouTitle.MyTitleListener() {

			@Override
			public void setRightClick(View paramView) {
			}

			@Override
			public void setLeftClick(View paramView) {
				mContext.finish();
			}
		};
		
		initTitleData();
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_search_coc);
		// 搜索框
		mySearch = (CYouSeach) contentLayout.findViewById(R.id.searchEt);
		mySearch.setMyClickListener(this);
		mySearch.searchEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit restarts the search. Paging state and the list are reset, and only
				// the local database is queried (its matches show on the database page) until the
				// search button is pressed.
				String str = s.toString();
				// The database page always gets the raw text, even when it is blank.
				dbFragment.onSearch(str);
				page = 1;
				localDataCount = 0;
				// The data size is zeroed together with setLast(false), so paging can start again
				// from an empty total.
				resultList.setDatasize(0);
				isAutoLoad = false;
				resultList.setLast(false);
				dbTitle = 0;
				newTitle = 0;
				resultList.setAutoLoadMore(isAutoLoad);
				lastKeyword = "";
				// Every reply still outstanding belongs to the old keyword. For example, with two
				// requests in flight, the next two replies are dropped by isStaleReply.
				staleReplies = pendingReplies;
				myAdapter.setList(new ArrayList<Map<String,Object>>());
				if(StringUtils.isNotBlankAndEmpty(str)) {
					data = mService.getContentByKeyWords(str);
					if(data != null && data.size() > 0) {
						localDataCount = data.size();
						
						// title1 is inserted at index 0. For example, 3 matches give a list of 4
						// rows, with localDataCount 3 and dbTitle 1.
						dataList = CommonUtils.changeDbModelListToMap(data);
						dataList.add(0, title1);
						
						dbTitle = 1;
						
						myAdapter.setList(dataList);
						
						// Removing the result list fires onChildViewRemoved, which shows the
						// database page again while the area is empty.
						searchResultRl.removeAllViews();
						// Until the search button is pressed the list has no footer; onClick adds
						// it back.
						resultList.remoreFooterView();
					}else {
						// An empty list is still assigned, so a later news reply has a list to
						// append to.
						dataList = new ArrayList<Map<String,Object>>();
						searchResultRl.removeAllViews();
					}
				}else {
					searchResultRl.removeAllViews();
				}
			}
		});

		// 中间内容
		searchResultRl = (RelativeLayout) contentLayout.findViewById(R.id.searchResultRl);
		// The database results page shows the typed keyword's matches while the result area above
		// it is empty.
		final View dbSearchFl = contentLayout.findViewById(R.id.dbSearchFl);
		dbFragment = new DBSearchListFragment();
		Bundle args = new Bundle();
		args.putString(DBSearchListFragment.REQUEST_KEYWORD, keyWords);
		dbFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().add(R.id.dbSearchFl, dbFragment).commit();
		searchResultRl.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				// Anything shown in the result area hides the database page.
				dbSearchFl.setVisibility(View.GONE);
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
				// The page comes back only when the area has no children left.
				dbSearchFl.setVisibility(searchResultRl.getChildCount() == 0 ? View.VISIBLE : View.GONE);
			}
		});

		// Inflated with no parent; it is added to searchResultRl later by onClick or by the first
		// news reply.
		resultList = (CYouPullToRefreshListView) getLayoutInflater().inflate(R.layout.search_content, null);
		
		resultList.setAutoLoadMore(isAutoLoad);
		
		resultList.setDividerHeight(0);
		
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				handleItemOnClick(position);
			}
		});
		// Returning false hides the keyboard but leaves the touch to the list, so scrolling and
		// item clicks still work.
		resultList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View paramView,MotionEvent paramMotionEvent) {
				hidekeyboard();
				return false;
			}
		});
		resultList.setonLoadListener(new CYouPullToRefreshListView.OnLoadListener() {
					
			@Override
			public void onLoad() {
				System.out.println("load page count" + page);
				// For example, when page 3 fails isError is true, so this call sends page 3 again
				// rather than page 4.
				if(!isError) {
					page++;
				}
				// This reuses the map that onClick built, with the keyword, size and ids, and only
				// replaces the page number. Auto load is enabled only after onClick has built that
				// map.
				urlParams.put("page", page);	
				sendPostRequest(urlParams, getString(R.string.server_new_list));
				// Each request sent is counted, so an edit knows how many replies to drop.
				pendingReplies++;
			}
		});
		
	}
	
	/**
	 * Looks up the adapter row at position minus one and chooses the target screen from data_type.
	 */
	private void handleItemOnClick(int position) {
		Intent intent = new Intent();
		Map<String,Object> map = myAdapter.getItem(position - 1);
		Object data_type = map.get("data_type");
		// News rows: isLink 1 opens the url in a web view, any other value opens the news detail
		// by id. A row without isLink opens nothing. Both casts expect Double values in the map.
		if("0".equals(data_type)) {
			if(map.get("isLink") != null) {
				if(((Double) map.get("isLink")) == 1)
				{
				 	Intent detailintent = new Intent(mContext, WebViewActivity.class);
				 	detailintent.putExtra("URL_ADDRESS", map.get("url").toString());
		    		startActivity(detailintent);
				}else {
		    		intent = new Intent(mContext, NewsDetailActivity.class);
		    		double newsId = (Double) map.get(mContext
				 			.getString(R.string.server_new_list_id));
					intent.putExtra("title", mContext.getString(R.string.newlist_title));
		    		intent.putExtra("newsid",(int) newsId);
		    		startActivity(intent);
				}
			}
		}else if("fashu".equals(data_type) || "jianzhu".equals(data_type) || "kapai".equals(data_type)) {
			// Card rows of the local search open the card detail, as in DBSearchListFragment.
			intent.setClass(mContext, CardGuideDetailsActivity.class);
			// All eight keys must be present in the row, because each value is converted with
			// toString.
			for (String key : new String[] { GlobalConstant.DETAILID, GlobalConstant.DETAILNAME, GlobalConstant.DETAILIMAGE, GlobalConstant.DETAILTYPE,
					GlobalConstant.DETAILQUALITY, GlobalConstant.DETAILINTRO, GlobalConstant.DETAILMATCHCARDS, GlobalConstant.DETAILCONTROLCARDS }) {
				intent.putExtra(key, map.get(key).toString());
			}
			startActivity(intent);
		}else if("1".equals(data_type)) {
			// Types "1" and "2" are handled the same way: COCUtil picks the activity from the
			// title and id, and both values are passed on as extras.
			handleDispatchActivityByNameAndId(intent , map.get("newsTitle").toString(), map.get("id").toString());
			intent.putExtra(GlobalConstant.DETAILID , map.get("id").toString());
			intent.putExtra(GlobalConstant.DETAILNAME , map.get("newsTitle").toString());
			startActivity(intent);
		}else if("2".equals(data_type)) {
			handleDispatchActivityByNameAndId(intent ,
					map.get("newsTitle").toString(), map
					.get("id").toString());
			intent.putExtra(GlobalConstant.DETAILID , map.get("id").toString());
			intent.putExtra(GlobalConstant.DETAILNAME , map.get("newsTitle").toString());
			startActivity(intent);
		}
	}
	
	private void handleDispatchActivityByNameAndId(Intent intent ,String name ,String subid) {
		intent.setClass(mContext, COCUtil.getHandleActivityByNameAndId(name ,subid));
	}
	
	private void hidekeyboard(){
		// getCurrentFocus can return null when nothing has focus; the catch absorbs that and any
		// other error, so the keyboard call never interrupts a touch or a click.
		try {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception ex) { 
		}
	}

	@Override
	protected void initData() {
		myAdapter = new SearchAdapter(this);
		resultList.setAdapter(myAdapter);
		// The local search service reads the application's shared database instance.
		mService = new SearchService(MainApplication.getInstance().getDBInstance());
	}

	/**
	 * Copies the search box text into keyWords. For blank text it shows a toast and returns false.
	 */
	public boolean validateData() {
		boolean flag = true;
		keyWords = mySearch.getText();
		if ( !StringUtils.isNotBlankAndEmpty(keyWords)) {
			ToastUtils.showToast(mContext, R.string.search_keyword_null, true);
			flag = false;
		}
		return flag;
	}
	
	@Override
	protected void onNetSuccess(String jsonStr) {
		super.onNetSuccess(jsonStr);
		// This check must come first, because it also decrements pendingReplies for every reply,
		// stale or not.
		if(isStaleReply()) {
			return;
		}
		NewsService newsService = new NewsService(mContext);
		Map<String,Object> data = newsService.getNewsList(jsonStr);
		
		if(data == null) {
			showErrrorPage();
		}else {
			if(data.get("newsList") != null) {
				List<Map<String,Object>> objArr = (List<Map<String, Object>>) data.get("newsList");
				if(objArr != null && objArr.size() > 0) {
					//第一页时添加资讯标题，本地搜索没有结果时再显示列表
					if(page == 1) {
						dataList.add(title2);
						newTitle = 1;
						if(dbTitle == 0) {
							searchResultRl.addView(resultList);
						}
					}
					// For example, 3 database rows, both headers and a server total of 20 give a
					// size of 25. total is parsed through Double, so a value such as "20.0" also
					// works.
					resultList.setDatasize(localDataCount + dbTitle + newTitle + (int)Double.parseDouble(data.get("total").toString()));
					for(int i = 0; i < objArr.size(); i ++) {
						// Marking each row "0" routes its tap to the news branch of
						// handleItemOnClick.
						objArr.get(i).put("data_type", "0");
						dataList.add(objArr.get(i));
					}
					myAdapter.setList(dataList);
					isError = false;
					resultList.onLoadComplete();
				}else {//分页情况下无数据
					// An empty page is treated like an error: it shows the error page or, when
					// rows already exist, the footer's error state.
					showErrrorPage();
				}
				
			}else {
				showErrrorPage();
			}
		}
	};

	
	/**
	 * 分页请求返回false显示FOOTERVIEW的错误信息
	 * 非正常等情况返回false时显示错误页面
	 */
	@Override
	protected void onNetFailure(String strMsg) {
		super.onNetFailure(strMsg);
		if(isStaleReply()) {
			return;
		}
		showErrrorPage();
	}

	/**
	 * Counts a reply in; true when an edit made it stale.
	 */
	private boolean isStaleReply() {
		// Replies are dropped by count in the order they arrive, not matched to the request that
		// sent them.
		pendingReplies--;
		if(staleReplies > 0) {
			staleReplies--;
			return true;
		}
		return false;
	}
	
	public void showErrrorPage() {
		// With no rows, the whole area is replaced by a not-found view. Otherwise the existing
		// list stays, and isError makes the next load retry the same page.
		if(myAdapter.getCount() == 0){
			View errorView = mInflater.inflate(R.layout.system_error, null);
			((TextView)errorView.findViewById(R.id.systemErrorTv)).setText("对不起，没有找到相关的游戏");
			((TextView)errorView.findViewById(R.id.clickAgainTv)).setText("换一个关键词再重新试试吧。");
			searchResultRl.removeAllViews();
			searchResultRl.addView(errorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		}else{
			isError = true;
			resultList.onLoadCompleteError();
		}
	}

	@Override
	public void onClick(View view) {
		if (validateData()) {
			hidekeyboard();
			// The keyword is read by validateData, so this compares the box's current text with
			// the last one sent.
			if(lastKeyword.equals(keyWords)){
				return;
			}
			// Without a network the press does nothing: no request is sent and no message is
			// shown.
			if(NetUtilTools.hasNetwork(this))
			{
				isAutoLoad = true;
				// A fresh map starts at page 1; onLoad later changes only its page.
				urlParams = new HashMap<String, Object>();
				urlParams.put("page", 1);
				urlParams.put("size", GlobalConstant.SIZEVALUE);
				urlParams.put("appId", GlobalConstant.APPIDVALUE);
				urlParams.put("deviceType", GlobalConstant.DEVICETYPEVALUE);
				urlParams.put("keyword", keyWords);
				sendPostRequest(urlParams, getString(R.string.server_new_list));
				pendingReplies++;

				resultList.setAutoLoadMore(isAutoLoad);
				lastKeyword = keyWords;
				// The combined list takes over from the database page, its database rows above the
				// news to come.
				if(dbTitle == 1) {
					searchResultRl.addView(resultList);
				}
				// The edit handler removes the footer when database rows are shown, so it is
				// restored here before paging starts.
				if(resultList.getFooterViewsCount() == 0) {
					resultList.addFooterView();
				}
			}
		}

	}

}
