/*
 * Shows a paged, pull-to-load list of recommended apps fetched with POST requests, and tapping a
 * row or its button starts the installed app or opens its download link. initData builds the
 * request parameters and asks for page 1. Each load-more from the list asks for the next page with
 * the same parameter map, and onNetSuccess parses each reply with RecommendAppService and appends
 * the rows. The page counter, the shared urlParams map and the isError flag link these steps, and
 * showErrrorPage chooses between a full no-data page and a failed load on the list.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.CYouBaseAdapter;
import com.zenlanor.cyframeandroid.service.RecommendAppService;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.widget.CYouPullToRefreshListView;
import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.strategy.cr.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllStrategyListActivtiy extends BaseActivity {

	/**
	 * Sent as the isLocal request parameter on every request.
	 */
	private static int					STRATE_CODE			= 1; 
	private int							page				= 0;
	private CYouPullToRefreshListView	mListView			= null;
	private CYouBaseAdapter<Map<String, Object>> myAdapter			= null;
	/**
	 * Set when a load fails while rows are already shown, so the next load-more retries the same
	 * page instead of skipping it; cleared once a page arrives with rows.
	 */
	private boolean isError=false;
	
	
	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.setting_apps);
		myTitleListener = new CYouTitle.MyTitleListener() {
			@Override
			public void setRightClick(View v) {
			}

			@Override
			public void setLeftClick(View v) {
				mContext.finish();
			}
		};
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.common_listview);

		mListView = (CYouPullToRefreshListView) contentLayout.findViewById(R.id.cardsLv);
		mListView.setDivider(null);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				handleItemClick(position);
			}
		});
		mListView.setonLoadListener(new CYouPullToRefreshListView.OnLoadListener() {
			@Override
			public void onLoad() {
				setProgressBarVisible(false);
				// Example: page 1 came from initData, so the first load-more asks for page 2; if
				// that fails, isError keeps page at 2 for the retry.
				if(!isError){
					page += 1;
				}
				// urlParams is the map built in initData, so only the page value changes between
				// requests.
				urlParams.put("page", page); //页码, 从1开始
				sendPostRequest(urlParams, getString(R.string.recommend_app_list));
			}
		});
	}
	
	
	protected void handleItemClick(int pos) {
		// The code maps list position 1 to adapter item 0, so list positions run one ahead of
		// adapter indexes.
		final Map<String, Object> data = myAdapter.getItem(pos - 1);
		String pkg = data.get("openAppUrl").toString();
		// A null launch intent means the package cannot be launched here, so the row falls back to
		// opening downPath with ACTION_VIEW.
		Intent intent = getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent != null) {
			startActivity(intent);
		}else{
			//跳到应用下载页
			Uri uri = Uri.parse(data.get("downPath").toString());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	}

	@Override
	protected void initData() {
		myAdapter = new CYouBaseAdapter<Map<String, Object>>(mInflater, myCreator);
		mListView.setAdapter(myAdapter);

		// Resets the counter and the parameter map, so refreshDateFromNot also starts over from
		// page 1.
		page = 1; // 页码, 从1开始
		urlParams = new HashMap<String, Object>();
		urlParams.put("direction", 2);
		urlParams.put("isLocal", STRATE_CODE);
		urlParams.put("page", page);
		urlParams.put("size", GlobalConstant.SIZEVALUE);// 每页数
		urlParams.put("appId", GlobalConstant.APPIDVALUE);
		urlParams.put("deviceType", GlobalConstant.DEVICETYPEVALUE);

		sendPostRequest(urlParams, getString(R.string.recommend_app_list));

	}

	@Override
	protected void onNetSuccess(String jsonStr) {
		RecommendAppService service = new RecommendAppService(mContext);
		Map<String, Object> datas = service.getRecommendAppList(jsonStr);
		// A null parse result, a missing appList and an empty appList all end in showErrrorPage.
		if (datas==null) {
			showErrrorPage();
		} else {
			if (datas.get("appList") != null) {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> appList = (List<Map<String, Object>>) datas.get("appList");
				if (appList != null && appList.size() > 0) {
					myAdapter.add(appList);
					// total is parsed as a double first, so a value such as 25.0 still gives 25;
					// it tells the list how many rows exist in all.
					mListView.setDatasize((int) Double.parseDouble(datas.get("total").toString()));
					mListView.onLoadComplete();
					 isError=false;
				}else{
					showErrrorPage();
				}
			} else {
				showErrrorPage();
			}
		}
		// super runs after every branch, error branches included.
		super.onNetSuccess(jsonStr);
	}
	
	public void showErrrorPage() {
		// With no rows yet the whole screen becomes a no-data page; otherwise the rows stay and
		// only the list's load state shows the failure.
		if (myAdapter.getCount() == 0) {
			showNotDataPage(-1);
		} else {
			isError=true;
			mListView.onLoadCompleteError();
		}
	}
	
	@Override
	protected void onNetFailure(String strMsg) {
		showErrrorPage();
	}


	@Override
	protected void onNetLoading(long count, long current) {
		super.onNetLoading(count, current);
	}

	/**
	 * Binds each app row from the name, introduce and icon values; the button reads start for a
	 * launchable app, download otherwise, and is hidden when the row is this app's own package.
	 */
	private CYouBaseAdapter.ViewCreator<Map<String, Object>> myCreator = new CYouBaseAdapter.ViewCreator<Map<String, Object>>() {
		@Override
		public View createView(LayoutInflater inflater, int position,final Map<String, Object> data) {
			View v = inflater.inflate(R.layout.special_topic_item, null);
			return v;
		}

		@Override
		public void updateView(View v, int position, final Map<String, Object> data) {
			((TextView) v.findViewById(R.id.title)).setText(data.get("name").toString());
			((TextView) v.findViewById(R.id.describe)).setText(data.get("introduce").toString());
			ImageView icon = (ImageView) v.findViewById(R.id.icon);
			mHeadBitmap.display(icon, data.get("icon").toString());

			final String pkg = data.get("openAppUrl").toString();
			Intent intent = getPackageManager().getLaunchIntentForPackage(pkg);
			Button operateBt = (Button) v.findViewById(R.id.operateBt);
			if (intent != null) {
				if(pkg.equals(getPackageName())){
					operateBt.setVisibility(View.GONE);
				}else{
					operateBt.setText(R.string.setting_start);
					operateBt.setVisibility(View.VISIBLE);
				}
			}else{
				operateBt.setText(R.string.setting_download);
				operateBt.setVisibility(View.VISIBLE);
			}
			operateBt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The launch intent is looked up again at click time, so an app installed
					// after the row was bound is started rather than downloaded.
					Intent intent = getPackageManager().getLaunchIntentForPackage(pkg);
					if (intent != null) {
						startActivity(intent);
					}else{
						//跳到应用下载页 
						Uri uri= Uri.parse(data.get("downPath").toString());
						Intent it = new Intent(Intent.ACTION_VIEW,uri);
						startActivity(it);
					}
				}
			});

		}
	};


	@Override
	protected void refreshDateFromNot() {
		// Rebuilds the content view and reloads everything from page 1.
		initView();
		initData();
	}

}
