/*
 * Shows the camp levels as a grid read from the local database and opens the details of the tapped
 * level. The title bar has a menu popup from the "strategy_menu_id" extra and a search button. An
 * ad view is appended below the grid's content. A tap passes the row's "levle" value as id and its
 * "image_text" value as name to CampDetailsActivity, which reads those same extras.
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
 * 大本营列表 主页面，点击进入详情
 */
public class CampActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private GridView groupGv = null;
	private CYouBaseAdapter<Map<String, Object>> myAdapter = null;
	/**
	 * Reads the camp list from the application's database instance in initData.
	 */
	private COCService service;

	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.camp_title);
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.titleTv.setText(titleName);
		title.titleRightIv.setBackgroundResource(R.drawable.selector_btn_menu);
		title.titleRightIv.setVisibility(View.VISIBLE);
		
		title.rightIv.setBackgroundResource(R.drawable.icon_search_selector);
		title.rightIv.setVisibility(View.VISIBLE);
		// The left title icon is hidden here, so a left click needs that area of the title bar to
		// stay reachable.
		title.titleLeftIv.setVisibility(View.INVISIBLE);
		
		String menuId = getIntent().getStringExtra("strategy_menu_id");
		SortPopUpWindow pop = new SortPopUpWindow(this);
		pop.create(menuId, title, title.titleRightIv);
		getIntent().getIntExtra("tag_id", 2);
		getIntent().getStringExtra("menu_father_name");
		pop.setTitle(titleName);
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {
			
			@Override
			public void setRightClick(View paramView) {
				// The right search icon opens the shared search screen.
				CommonUtils.startSearchActivity(mContext);
			}
			
			@Override
			public void setMidClick(View paramView) {
				
			}
			
			@Override
			public void setLeftClick(View paramView) {
				mContext.finish();
				
			}
			
			@Override
			public void setMidRightClick(View paramView) {
				
			}
		});
		setCustomTitleView(title);
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_group);
		groupGv = (GridView) contentLayout.findViewById(R.id.groupGv);
		LinearLayout contentLL = (LinearLayout)contentLayout.findViewById(R.id.contentLL);
		ADView ad = new ADView(this);
		// The ad is loaded for the database list-item slot and added to the same content layout as
		// the grid.
		ad.loadAd(AdvertisingManager.ADPosition.DB_LISTITEM);
		contentLL.addView(ad);
	}

	@Override
	protected void initData() {
		// The grid cells use the first grid style and the item layout named here.
		CYouGridViewCreator myCreator = new CYouGridViewCreator(mContext,WidgetEnum.GridViewItemEnum.GRID_STYLE1,"video_grid_item.xml");
		service = new COCService(mApp.getDBInstance());
		List<Map<String, Object>> data = service.getCampList();
		groupGv.setOnItemClickListener(this);
		myAdapter = new CYouBaseAdapter<Map<String, Object>>(mInflater,myCreator);
		groupGv.setAdapter(myAdapter);
		// The list is read once, when the screen is set up, and is not read again on resume.
		myAdapter.update(data);
		
	}

	@Override
	protected void onResume() {
		EventReporter2.onPageStart(this, "大本营页面", null);
		super.onResume();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The switch checks the parent view's id, so only taps on groupGv open anything.
		switch (parent.getId()) {
		case R.id.groupGv:
			Map<String, Object> map = myAdapter.getItem(position);
			Intent intent = new Intent();
			intent.setClass(mContext, CampDetailsActivity.class);
			// Both values are converted with toString, so every camp row needs "levle" and
			// "image_text".
			intent.putExtra("id", map.get("levle").toString());
			intent.putExtra("name", map.get("image_text").toString());
			startActivity(intent);
			break;
		}
		
	}
}
