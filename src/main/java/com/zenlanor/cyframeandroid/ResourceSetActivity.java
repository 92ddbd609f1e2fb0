/*
 * Shows a grid of resource-set entries read from the app's local database through COCService, with
 * an ad view added to the same container. The custom title bar's right action opens search and its
 * left action finishes the activity. initData uses the groupGv found in initView, so the view must
 * be set up before the data is loaded. Tapping a grid cell sends that row's "subid" and
 * "image_text" values to ResourceSetDetailsActivity as the "id" and "name" extras.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zenlanor.cyframeandroid.adapter.CYouBaseAdapter;
import com.zenlanor.cyframeandroid.service.COCService;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.WidgetEnum;
import com.zenlanor.cyframeandroid.widget.CYouGridViewCreator;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.util.AdvertisingManager;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.ADView;

import java.util.List;
import java.util.Map;

/**
 * 
 * 描述 ：网格列表<br/>
 * 
 */
public class ResourceSetActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private GridView groupGv = null;
	private CYouBaseAdapter<Map<String, Object>> myAdapter = null;

	private COCService service;

	@Override
	protected void settingInfo() {

		titleName = mResources.getString(R.string.resourceset_title);

		// title设置为自定义
		CYouTitlePlus title = new CYouTitlePlus(ResourceSetActivity.this);
		title.titleTv.setText(titleName);

		title.titleRightIv.setBackgroundResource(R.drawable.selector_btn_menu);
		// The menu drawable is set but the icon stays invisible, so only the search icon on
		// rightIv is shown on the right.
		title.titleRightIv.setVisibility(View.INVISIBLE);
		title.rightIv
				.setBackgroundResource(R.drawable.icon_search_selector);
		title.rightIv.setVisibility(View.VISIBLE);
		title.titleLeftIv.setVisibility(View.INVISIBLE);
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
		setCyouContentView(R.layout.activity_group);

		groupGv = (GridView) contentLayout.findViewById(R.id.groupGv);
		LinearLayout contentLL = (LinearLayout) contentLayout.findViewById(R.id.contentLL);
		// The ad is added to contentLL from the same layout as the grid, so it shares that
		// container with the grid.
		ADView adView=new ADView(this);
	 	adView.loadAd(AdvertisingManager.ADPosition.DB_LISTITEM);
	 	contentLL.addView(adView);
	}
	@Override
	protected void onResume() {
	    // The page start is reported to the analytics helper before the superclass resume runs.
	    EventReporter2.onPageStart(this, "资源设施页面", null);
		super.onResume();
	}
	
	@Override
	protected void initData() {

		CYouGridViewCreator myCreator = new CYouGridViewCreator(mContext,
				WidgetEnum.GridViewItemEnum.GRID_STYLE1, "video_grid_item.xml");

		// The list is read from the database on the calling thread, and the resulting maps make up
		// the adapter's entire content.
		service = new COCService(mApp.getDBInstance());
		List<Map<String, Object>> data = service.getResourceSetList();

		// The listener and the adapter are attached first, and update(data) then fills the adapter
		// once it is bound to the grid.
		groupGv.setOnItemClickListener(this);
		myAdapter = new CYouBaseAdapter<Map<String, Object>>(mInflater,
				myCreator);
		groupGv.setAdapter(myAdapter);
		myAdapter.update(data);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Only groupGv is handled; clicks from any other AdapterView id fall through and do
		// nothing.
		switch (parent.getId()) {

		case R.id.groupGv:
			// 先获取对应的存储对象
			Map<String, Object> item = myAdapter.getItem(position);
			Intent intent = new Intent();
			intent.setClass(mContext, ResourceSetDetailsActivity.class);
			// Both keys must be present in the row map, because toString on a missing value
			// throws. The detail screen reads these extras as its record id and its title.
			intent.putExtra("id", item.get("subid").toString());
			intent.putExtra("name", item.get("image_text").toString());
			startActivity(intent);
			break;
		}
	}

}
