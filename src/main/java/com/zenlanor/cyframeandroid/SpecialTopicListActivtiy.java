/*
 * Lists recommended apps in a paged, pull-to-load list fetched from the setting_topic_list
 * endpoint, with a Start or Download button on each row. A row's openAppUrl is used as a package
 * name. When the package manager has a launch intent for it, that app is started; otherwise
 * downPath is opened with ACTION_VIEW. Paging works as in SkillsListActivity: urlParams is created
 * in initData, each load changes only page, and isError keeps a failed page number for the retry.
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

public class SpecialTopicListActivtiy extends BaseActivity {
	private CYouPullToRefreshListView mListView = null;
	private CYouBaseAdapter<Map<String, Object>> myAdapter = null;
	/**
	 * Sent as isLocal with every request. It is static, so all instances share its value.
	 */
	private static int TOP_CODE = 0;
	/**
	 * initData resets this to 1 before the first request, so the first load-more asks for page 2.
	 */
	private int page = 0;
	private boolean isError=false;
	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.setting_specialTopic);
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
		setCyouContentView(R.layout.common_listview);
		mListView = (CYouPullToRefreshListView) contentLayout
				.findViewById(R.id.cardsLv);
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
				if(!isError){
					page++;
				}
				urlParams.put("page", page);
				sendPostRequest(urlParams,
						getString(R.string.setting_topic_list));
			}
		});
	}

	protected void handleItemClick(int pos) {
		// List positions are one above adapter indexes. Tapping the row does the same as tapping
		// its button.
		Map<String, Object> data = myAdapter.getItem(pos - 1);
		String pkg = data.get("openAppUrl").toString();
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity, and that null selects the download path.
		Intent intent = getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent != null) {
			startActivity(intent);
		} else {
			Uri uri = Uri.parse(data.get("downPath").toString());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	}

	@Override
	protected void initData() {
		myAdapter = new CYouBaseAdapter<Map<String, Object>>(mInflater,
				myCreator);
		mListView.setAdapter(myAdapter);
		page = 1;
		urlParams = new HashMap<String, Object>();
		urlParams.put("direction", 2);
		urlParams.put("isLocal", TOP_CODE);
		urlParams.put("page", page);
		urlParams.put("size", GlobalConstant.SIZEVALUE);
		urlParams.put("appId", GlobalConstant.APPIDVALUE);
		urlParams.put("deviceType", GlobalConstant.DEVICETYPEVALUE);
		sendPostRequest(urlParams, getString(R.string.setting_topic_list));
	}

	/* 自定义创建对象 */
	private CYouBaseAdapter.ViewCreator<Map<String, Object>> myCreator = new CYouBaseAdapter.ViewCreator<Map<String, Object>>() {

		// Inflates a fresh row layout, which updateView then fills. The creator is a field
		// initializer, so it already exists when initData passes it to the adapter.
		public View createView(LayoutInflater mInflater, int position,
				final Map<String, Object> data) {
			View v = mInflater.inflate(R.layout.special_topic_item, null);
			return v;
		}

		public void updateView(View v, int position,
				final Map<String, Object> data) {
			((TextView) v.findViewById(R.id.title)).setText(data.get("name")
					.toString());
			((TextView) v.findViewById(R.id.describe)).setText(data.get(
					"introduce").toString());
			ImageView iconIv = (ImageView) v.findViewById(R.id.icon);
			mHeadBitmap.display(iconIv, data.get("icon").toString());

			/* 处理点击 */
			final String pkg = data.get("openAppUrl").toString();
			// Install state is checked each time a row is bound, so the label follows installs and
			// uninstalls once the row is redrawn.
			Intent intent = getPackageManager().getLaunchIntentForPackage(pkg);
			if (intent != null) {
				((Button) v.findViewById(R.id.operateBt))
						.setText(R.string.setting_start);
			} else {
				((Button) v.findViewById(R.id.operateBt))
						.setText(R.string.setting_download);
			}
			((Button) v.findViewById(R.id.operateBt))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Looked up again at click time rather than reusing the bound result,
							// so an app installed after the row was drawn still launches.
							Intent intent = getPackageManager()
									.getLaunchIntentForPackage(pkg);
							if (intent != null) {
								startActivity(intent);
							} else {
								Uri uri = Uri.parse(data.get("downPath")
										.toString());
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(it);
							}
						}
					});
		}
	};

	@Override
	protected void onNetSuccess(String jsonStr) {
		RecommendAppService recommendService = new RecommendAppService(mContext);
		Map<String, Object> map = recommendService
				.getRecommendAppList(jsonStr);
		if (map == null) {
			showErrrorPage();
		} else {
			if (map.get("appList") != null) {
				// The parsed list is untyped, so this cast assumes every element is a string-keyed
				// map.
				List<Map<String, Object>> appList = (List<Map<String, Object>>) map
						.get("appList");
				if (appList != null && appList.size() > 0) {
					myAdapter.add(appList);
					// total may arrive as text such as 35.0, so it is parsed as a double and
					// truncated to 35.
					mListView.setDatasize((int)Double.parseDouble(map.get(
							"total").toString()));
					mListView.onLoadComplete();
					isError=false;
				} else {
					showErrrorPage();
				}
			} else {
				showErrrorPage();
			}
		}
		super.onNetSuccess(jsonStr);
	}
	public void showErrrorPage(){
		// An empty adapter gets the full-page no-data view. A list that already has rows only
		// marks the pending load failed, so the next pull repeats the same page.
		if(myAdapter.getCount()==0){
			this.showNotDataPage(-1);
		}else{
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
	@Override
	protected void refreshDateFromNot() {
		// Rebuilds the view and starts again from page 1 with a new, empty adapter.
		this.initView();
		this.initData();
		
	}
}
