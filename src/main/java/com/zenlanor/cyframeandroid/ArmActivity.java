/*
 * Shows a grid of arm entries read from the local database through COCService, under a custom
 * title bar with a menu popup and a search button, above an ad at the bottom. settingInfo builds
 * the title, initView inflates the layout and adds the ad, and initData fills the grid, relying on
 * groupGv set in initView. Tapping a cell opens ArmDetailsActivity with the entry's id and
 * image_text as the id and name extras that screen reads.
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
import com.telnovel.game.view.SortPopUpWindow;

import java.util.List;
import java.util.Map;

/**
 * 兵种及法术
 */

public class ArmActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private GridView groupGv = null;	//兵种及法术GridView
	private CYouBaseAdapter<Map<String, Object>> myAdapter = null; 
	private COCService service;

	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.arm_title);
		
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.titleTv.setText(titleName);
		title.titleRightIv.setBackgroundResource(R.drawable.selector_btn_menu);
		title.titleRightIv.setVisibility(View.VISIBLE);
		title.rightIv.setBackgroundResource(R.drawable.icon_search_selector);
		title.rightIv.setVisibility(View.VISIBLE);
		title.titleLeftIv.setVisibility(View.INVISIBLE);
		
		
		String menuId=getIntent().getStringExtra("strategy_menu_id");
		// The popup is created from the strategy_menu_id extra, the title and its titleRightIv
		// button.
		SortPopUpWindow mySortPopUpWindow = new SortPopUpWindow(this);
		mySortPopUpWindow.create(menuId, title,title.titleRightIv);
		getIntent().getIntExtra("tag_id",2);
		getIntent().getStringExtra("menu_father_name");
		mySortPopUpWindow.setTitle(titleName);
		
		// The right action opens search and the left action closes the screen; the two middle
		// actions do nothing.
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

			@Override
			public void setRightClick(View v) {
				CommonUtils.startSearchActivity(mContext);
			}

			@Override
			public void setMidClick(View v) {
			}

			@Override
			public void setLeftClick(View v) {
				mContext.finish();
			}

			@Override
			public void setMidRightClick(View v) {
			}
		});
		
		setCustomTitleView(title);
	}

	@Override
	protected void onResume() {
		// Reports the page start before handing over to super.onResume.
		EventReporter2.onPageStart(this, "兵种及法术页面", null);
		super.onResume();
	}
	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_group);
		groupGv = (GridView) contentLayout.findViewById(R.id.groupGv);
		
		LinearLayout contentLL = (LinearLayout) contentLayout.findViewById(R.id.contentLL);
		//添加底部广告
		ADView myADview = new ADView(this);
		myADview.loadAd(AdvertisingManager.ADPosition.DB_LISTITEM);
		contentLL.addView(myADview);
	}

	@Override
	protected void initData() {
		
		CYouGridViewCreator myCreator = new CYouGridViewCreator(mContext, WidgetEnum.GridViewItemEnum.GRID_STYLE1,"video_grid_item.xml");
		service = new COCService(mApp.getDBInstance());
		// The whole list is read in one call on this thread from the database held by mApp.
		List<Map<String, Object>> datas = service.getArmList();
		
		groupGv.setOnItemClickListener(this);
		myAdapter = new CYouBaseAdapter<Map<String, Object>>(mInflater,myCreator);
		groupGv.setAdapter(myAdapter);
		myAdapter.update(datas);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Switching on the parent's id limits this listener to groupGv even though the activity
		// itself is the listener.
		switch (parent.getId()) {
		case R.id.groupGv:
			Map<String, Object> curMap= myAdapter.getItem(position);
			Intent intent = new Intent();
			intent.setClass(mContext, ArmDetailsActivity.class);
			// These extra names match what ArmDetailsActivity reads in settingInfo; both map
			// values must be present or toString throws.
			intent.putExtra("id", curMap.get("id").toString());
			intent.putExtra("name", curMap.get("image_text").toString());
			startActivity(intent);
			break;
		}
	}
}
