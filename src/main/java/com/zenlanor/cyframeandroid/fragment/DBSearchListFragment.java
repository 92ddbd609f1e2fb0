/*
 * Lists the rows of a local database search for one keyword in an XListView. onCreate reads the
 * keyword argument and builds the adapter and a SearchService over the application's database.
 * Nothing is loaded until onSearch runs or the empty view is tapped; both call loadListData.
 * loadListData queries mService, converts the DbModel rows to maps and hands them to
 * DBSearchAdapter. A tap on a row starts an activity chosen from the row's "data_type" value.
 */
package com.zenlanor.cyframeandroid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenlanor.cyframeandroid.CardGuideDetailsActivity;
import com.zenlanor.cyframeandroid.adapter.DBSearchAdapter;
import com.zenlanor.cyframeandroid.coc.util.COCUtil;
import com.zenlanor.cyframeandroid.service.SearchService;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.MainApplication;
import com.telnovel.game.NewsDetailActivity;
import com.telnovel.game.WebViewActivity;
import com.telnovel.game.search.Searchable;
import com.telnovel.game.util.L;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.sqlite.DbModel;

public class DBSearchListFragment extends Fragment implements Searchable
{
	/**
	 * Argument key under which the caller passes the initial keyword.
	 */
	public static final String REQUEST_KEYWORD = "search_keyword";

	/**
	 * The keyword of the last load, compared in onSearch to decide whether a new query is needed.
	 */
	private String mKeyWord;

	private XListView listViewNews;

	private NormalEmptyView vEmptyView;

	/**
	 * The maps from the last successful query; onItemClick uses its size to bound positions, and
	 * onResume checks whether it is empty.
	 */
	private List<Map<String, Object>> dataList = null;
	
	private DBSearchAdapter mAdapter = null;
	
	private SearchService mService = null;
	
	private List<DbModel> dbModelList = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// getArguments() must not be null. A missing key leaves mKeyWord null, which loadListData
		// treats like an empty keyword.
		mKeyWord = bundle.getString(REQUEST_KEYWORD);
		dataList = new ArrayList<Map<String, Object>>();
		mAdapter = new DBSearchAdapter(getActivity());
		mService = new SearchService(MainApplication.getInstance().getDBInstance());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_news_list, null);
		vEmptyView = (NormalEmptyView) view.findViewById(R.id.mobile_empty_view);
		// Tapping the empty view runs the query again with the current keyword.
		vEmptyView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				loadListData();
			}
		});
		
		listViewNews = (XListView) view.findViewById(R.id.news_listview);
		listViewNews.setAdapter(mAdapter);
		// 打开或关闭下拉刷新
		listViewNews.setPullRefreshEnable(false);
		// 打开或关闭分页加载
		listViewNews.setPullLoadEnable(false);
		listViewNews.setScrollable(true);
		listViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Position 0 is ignored, and positions are shifted down by one in
				// handleItemOnClick, so position 3 reads adapter item 2.
				if (position > 0 && position <= dataList.size())
				{
					handleItemOnClick(position);
				}
			}
		});
		listViewNews.setEmptyView(vEmptyView);
		vEmptyView.setEmptyType(3);
		return view;
	}
	
	/**
	 * Picks the target activity from item "data_type", comparing it as a string: "0", "1", "2",
	 * "fashu", "jianzhu" or "kapai". Any other value starts nothing.
	 */
	private void handleItemOnClick(int position){
        Intent mIntent = new Intent();
        Map<String,Object> item = mAdapter.getItem(position-1);
        Object newsType = item.get("data_type");
        String detailId = null;
        String detailName = null;
        String detailImage = null;
        String detailType = null;
        String detailQuality = null;
        String detailintro = null;
        String detailMatchCards = null;
        String detailControlCards = null;
        if("0".equals(newsType)){
        	if(item.get("isLink") != null){
        	// isLink must hold a Double. A value of 1 opens the row's url in WebViewActivity, and
        	// any other value opens NewsDetailActivity. A type "0" row with no isLink starts
        	// nothing.
        	if((Double)item.get("isLink") == 1){
        		Intent mIntent1 = new Intent(getActivity(), WebViewActivity.class);
                mIntent1.putExtra(WebViewActivity.URL_ADDRESS, item.get("url").toString());
                startActivity(mIntent1);
            }else{
                mIntent = new Intent(getActivity(), NewsDetailActivity.class);
                double newsId = (Double)item.get(getActivity().getString(R.string.server_new_list_id));
                mIntent.putExtra("title", getActivity().getString(R.string.newlist_title));
                // The id is read as a Double and truncated to int, so 42.0 is sent as 42.
                mIntent.putExtra("newsid",(int)newsId);
                startActivity(mIntent);
                }
        	}
        	
        }else  if("fashu".equals(newsType) || "jianzhu".equals(newsType) || "kapai".equals(newsType)){
        	
        	mIntent.setClass(getActivity(), CardGuideDetailsActivity.class);
        	// Each field is read with toString, so the row must have every one of these keys.
        	detailId = item.get("id").toString();
            detailName = item.get("newsTitle").toString();
            detailImage = item.get("image").toString();
            detailType = item.get("type").toString();
            detailQuality = item.get("quality").toString();
            detailintro= item.get("intro").toString();
            detailMatchCards= item.get("matchcards").toString();
            detailControlCards= item.get("controlcards").toString();
            
            mIntent.putExtra(GlobalConstant.DETAILID,detailId);
            mIntent.putExtra(GlobalConstant.DETAILNAME,detailName);
            mIntent.putExtra(GlobalConstant.DETAILIMAGE,detailImage);
            mIntent.putExtra(GlobalConstant.DETAILTYPE,detailType);
            mIntent.putExtra(GlobalConstant.DETAILQUALITY,detailQuality);
            mIntent.putExtra(GlobalConstant.DETAILINTRO,detailintro);
            mIntent.putExtra(GlobalConstant.DETAILMATCHCARDS,detailMatchCards);
            mIntent.putExtra(GlobalConstant.DETAILCONTROLCARDS,detailControlCards);
            
            startActivity(mIntent);
        	
        }else if("1".equals(newsType)){
        	// COCUtil picks the activity class from the title and id, and the same id and title
        	// are then added as extras.
        	handleDispatchActivityByNameAndId(mIntent,item.get("newsTitle").toString(),item.get("id").toString());
        	
        	mIntent.putExtra(GlobalConstant.DETAILID,item.get("id").toString());
        	mIntent.putExtra(GlobalConstant.DETAILNAME,item.get("newsTitle").toString());
        	startActivity(mIntent);
        	
		} else if ("2".equals(newsType)) {
			handleDispatchActivityByNameAndId(mIntent, item.get("newsTitle")
					.toString(), item.get("id").toString());

			mIntent.putExtra(GlobalConstant.DETAILID, item.get("id").toString());
			mIntent.putExtra(GlobalConstant.DETAILNAME, item.get("newsTitle")
					.toString());

			startActivity(mIntent);
		}
    }
	
	private void handleDispatchActivityByNameAndId(Intent intent,String detailName,String detailId){
		intent.setClass(getActivity(), COCUtil.getHandleActivityByNameAndId(detailName, detailId));
	}
	
	@Override
	public void onSearch(String key)
	{
		// A reload happens when the views exist and a non-null key differs from the current one,
		// or when the empty view is visible. For example, "abc" while "abc" is showing rows does
		// nothing, but "abc" while the empty view shows queries again.
		if ((listViewNews != null && vEmptyView != null && key != null && !key.equals(mKeyWord))
				|| (vEmptyView != null && vEmptyView.getVisibility() == View.VISIBLE))
		{
			mKeyWord = key;
			loadListData();
		}
	}

	private void loadListData()
	{
		// An empty keyword shows empty state 3 without querying the database; the previous
		// keyword's rows go, as for a keyword without matches.
		if (TextUtils.isEmpty(mKeyWord) && vEmptyView != null)
		{
			mAdapter.setList(new ArrayList<Map<String,Object>>());
			vEmptyView.setEmptyType(3);
		} else
		{
			
			// The query runs on the calling thread.
			dbModelList = mService.getContentByKeyWords(mKeyWord);
			L.d("kapai==", dbModelList.size()+"");
			if(dbModelList != null && dbModelList.size() > 0){
				if(mAdapter != null){
					// dataList is replaced along with the adapter list, so click bounds follow the
					// rows now shown.
					dataList = CommonUtils.changeDbModelListToMap(dbModelList);
					mAdapter.setList(dataList);
					mAdapter.notifyDataSetChanged();
				}
			}else{
				mAdapter.setList(new ArrayList<Map<String,Object>>());
				vEmptyView.setEmptyType(3);
				if (mAdapter != null)
				{
					mAdapter.notifyDataSetChanged();
				}
				
			}
		}
	}
	
	
	@Override
	public void onResume(){
		super.onResume();
		// Rows already loaded are redrawn on return to the fragment. When dataList is empty,
		// nothing is redrawn.
		if((dataList != null && dataList.size() > 0)){
			if (mAdapter != null){
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	@Override
	public void onDestroyView()
	{
		// The adapter is detached before the view hierarchy is destroyed.
		listViewNews.setAdapter(null);
		super.onDestroyView();
	}
}
