/*
 * Shows a grid of entries from COCService.getArmList with an ad view placed after it in contentLL,
 * under a title bar whose menu popup is anchored to titleRightIv. Tapping a grid cell opens
 * ArmDetailsActivity, passing only the entry's id and display name. The adapter and service are
 * created in initData, after initView has found the grid and added the ad.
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

import java.util.Map;

/**
 * 兵种及法术
 * 
 */
public class DataQueryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private GridView groupGv = null;

	private CYouBaseAdapter<Map<String, Object>> myAdapter = null;

	private COCService service;

	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.dataquery_title);

		CYouTitlePlus title = new CYouTitlePlus(this);
		title.titleTv.setText(titleName);
		title.titleRightIv.setBackgroundResource(R.drawable.selector_btn_menu);
		title.titleRightIv.setVisibility(View.VISIBLE);
		// rightIv gets the search drawable but is set to GONE, so it takes no space in the title
		// bar.
		title.rightIv.setBackgroundResource(R.drawable.icon_search_selector);
		title.rightIv.setVisibility(View.GONE);
		title.titleLeftIv.setVisibility(View.INVISIBLE);

		String menuId = getIntent().getStringExtra("strategy_menu_id");
		// 这里创建SortPopUpWindow对象
		SortPopUpWindow pop = new SortPopUpWindow(this);
		// The popup is bound to the menu id from the launching intent, which may be null if that
		// extra is absent.
		pop.create(menuId, title, title.titleRightIv);

		getIntent().getIntExtra("tag_id", 2);
		getIntent().getStringExtra("menu_father_name");
		pop.setTitle(titleName);

		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {
			@Override
			public void setRightClick(View v) {
				// 这里点的是rightIv的点击事件，并不是pop中按钮的点击事件,点击进入搜索页面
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
		// The page is reported with a fixed label instead of titleName, so the label does not
		// follow the localized title.
		EventReporter2.onPageStart(this, "兵种及法术页面", null);
		super.onResume();
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_group);
		groupGv = (GridView) contentLayout.findViewById(R.id.groupGv);

		LinearLayout contentLL = (LinearLayout) contentLayout.findViewById(R.id.contentLL);
		ADView adView = new ADView(this);
		adView.loadAd(AdvertisingManager.ADPosition.DB_LISTITEM);
		// addView without an index appends the ad as the last child of contentLL.
		contentLL.addView(adView);
	}

	@Override
	protected void initData() {
		service = new COCService(mApp.getDBInstance());
		// Grid cells use GRID_STYLE1, while the card guide list uses GRID_STYLE4 with the same
		// item file name.
		myAdapter = new CYouBaseAdapter<Map<String, Object>>(mInflater, new CYouGridViewCreator(mContext,
				WidgetEnum.GridViewItemEnum.GRID_STYLE1, "video_grid_item.xml"));
		groupGv.setOnItemClickListener(this);
		groupGv.setAdapter(myAdapter);
		// No empty view is managed here, so an empty list simply leaves the grid blank.
		myAdapter.update(service.getArmList());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.groupGv:
			Map<String, Object> item = myAdapter.getItem(position);
			Intent intent = new Intent();
			intent.setClass(mContext, ArmDetailsActivity.class);
			// Extras use the literal keys "id" and "name", and "name" carries the row's
			// "image_text" value; both values must be non-null in the row.
			intent.putExtra("id", item.get("id").toString());
			intent.putExtra("name", item.get("image_text").toString());
			startActivity(intent);
			break;
		// Clicks from any other adapter view are ignored.
		default:
			break;
		}

	}

}
