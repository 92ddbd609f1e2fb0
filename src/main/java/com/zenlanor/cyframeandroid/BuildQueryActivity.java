/*
 * Shows the building-query grid, and each tapped cell opens the activity class stored in that
 * item's map. settingInfo builds a CYouTitlePlus with a sort pop-up menu and a search button and
 * installs it as the custom title, so BaseActivity skips its built-in title. initView inflates the
 * grid layout into the content area and appends an ad view. initData then fills a CYouBaseAdapter
 * with the list from COCService.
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
 * 首页---建筑查询界面
 */
public class BuildQueryActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	/**建筑列表*/
	private GridView groupGv = null;
	private COCService service;
	private CYouBaseAdapter<Map<String,Object>> myAdapter = null;
	
	@Override
	protected void settingInfo() {
		// mResources is set in BaseActivity.onCreate before settingInfo is called, so it is ready
		// here.
		titleName = mResources.getString(R.string.build_title);
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.titleTv.setText(titleName);
		title.titleRightIv.setBackgroundResource(R.drawable.selector_btn_menu);
		title.titleRightIv.setVisibility(View.VISIBLE);
		title.rightIv.setBackgroundResource(R.drawable.icon_search_selector);
		title.rightIv.setVisibility(View.VISIBLE);
		title.titleLeftIv.setVisibility(View.INVISIBLE);
		String menuId = getIntent().getStringExtra("strategy_menu_id");
		SortPopUpWindow pop = new SortPopUpWindow(this);
		// The pop-up menu is anchored to the right-hand title icon and is built from the menu id
		// passed in the intent.
		pop.create(menuId,title,title.titleRightIv);
		getIntent().getIntExtra("tag_id",2);
		getIntent().getStringExtra("menu_father_name");
		pop.setTitle(titleName);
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
		// Must be set inside settingInfo, because BaseActivity checks customTitle right after this
		// method returns.
		setCustomTitleView(title);
	}
	
	@Override
	protected void onResume() {
		// The page-start event is reported before super.onResume, which starts the base analytics
		// and push receiver.
		EventReporter2.onPageStart(this,"建筑查询页面",null);
		super.onResume();
	}
	
	@Override
	protected void initView() {
		// The layout goes into contentLayout, so its children are found through contentLayout and
		// not through the window.
		setCyouContentView(R.layout.activity_group);
		groupGv = (GridView) contentLayout.findViewById(R.id.groupGv);
		LinearLayout contentLL = (LinearLayout) contentLayout.findViewById(R.id.contentLL);
		
		ADView adView = new ADView(BuildQueryActivity.this);
		adView.loadAd(AdvertisingManager.ADPosition.DB_LISTITEM);
		contentLL.addView(adView);
	}
	
	@Override
	protected void initData() {
		CYouGridViewCreator myCreator = new CYouGridViewCreator(mContext, WidgetEnum.GridViewItemEnum.GRID_STYLE1, "video_grid_item.xml");
		service = new COCService(this);
		groupGv.setOnItemClickListener(this);
		List<Map<String,Object>> data = service.getBulidQueryList();
		myAdapter = new CYouBaseAdapter<Map<String,Object>>(this.mInflater, myCreator);
		groupGv.setAdapter(myAdapter);
		// The adapter is attached first and filled afterwards, so the grid redraws once the data
		// arrives.
		myAdapter.update(data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.groupGv: {
			Map<String,Object> item = myAdapter.getItem(position);
			Intent intent = new Intent();
			// Each item must store a Class under the "class" key; any other value fails the cast
			// and throws.
			intent.setClass(mContext, (Class<?>) item.get("class"));
			startActivity(intent);
			break;
		}
		default:
			break;
		}		

	}

}
