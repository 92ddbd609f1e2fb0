/*
 * Shows a grid of cards read from the local database through COCService, under a title bar whose
 * two right icons carry a sort popup and a filter popup, both bound to the menu id from the
 * launching intent. initData fills the adapter with the full card list. filterCardListData later
 * swaps in the rows returned for a filter string and shows or hides the empty view. Tapping a cell
 * copies that row's fields into intent extras and opens CardGuideDetailsActivity. `service` and
 * `myAdapter` are only created in initData, so filterCardListData depends on initData having run
 * first.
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
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.WidgetEnum;
import com.zenlanor.cyframeandroid.view.FilterPopUpWindow;
import com.zenlanor.cyframeandroid.widget.CYouGridViewCreator;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.SortPopUpWindow;

import java.util.List;
import java.util.Map;

public class CardGuideActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private GridView groupGv = null;
	private CYouBaseAdapter<Map<String, Object>> myAdapter = null;

	private NormalEmptyView vEmptyView;
	private COCService service;

	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.cardguide_title);
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.titleTv.setText(titleName);
		title.titleRightIv.setBackgroundResource(R.drawable.icon_cardguide_filter_selector);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Layout margins are in pixels, so the filter icon keeps a fixed 20 px gap on its right
		// whatever the screen density.
		layoutParams.setMargins(0, 0, 20, 0);
		title.titleRightIv.setLayoutParams(layoutParams);
		title.titleRightIv.setVisibility(View.VISIBLE);
		title.rightIv.setBackgroundResource(R.drawable.selector_btn_menu);
		title.rightIv.setVisibility(View.VISIBLE);
		title.titleLeftIv.setVisibility(View.INVISIBLE);

		// getStringExtra returns null when the launcher did not supply this extra, and that null
		// is then passed to both popups.
		String menuId = getIntent().getStringExtra("strategy_menu_id");

		// 这里创建SortPopUpWindow对象
		SortPopUpWindow pop = new SortPopUpWindow(this);
		// The sort popup is anchored to rightIv and the filter popup to titleRightIv, so each icon
		// opens its own popup.
		pop.create(menuId, title, title.rightIv);
		pop.setTitle(titleName);

		FilterPopUpWindow filterPopUpWindow = new FilterPopUpWindow(this);
		filterPopUpWindow.create(menuId, title, title.titleRightIv);
		filterPopUpWindow.setTitle(titleName);
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {
			@Override
			public void setRightClick(View v) {
				// 这里点的是rightIv的点击事件，并不是pop中按钮的点击事件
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
		// titleName is set in settingInfo, so the page report uses the same localized title as the
		// title bar.
		EventReporter2.onPageStart(this, titleName, null);
		super.onResume();
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_cardguide);
		groupGv = (GridView) contentLayout.findViewById(R.id.groupGv);
		vEmptyView = (NormalEmptyView) contentLayout.findViewById(R.id.mobile_empty_view);
	}

	@Override
	protected void initData() {
		CYouGridViewCreator myCreator = new CYouGridViewCreator(mContext, WidgetEnum.GridViewItemEnum.GRID_STYLE4, "video_grid_item.xml");
		service = new COCService(mApp.getDBInstance());
		// The unfiltered list is loaded here, and the empty view is left untouched; only
		// filterCardListData switches it on or off.
		List<Map<String, Object>> data = service.getCardGuideList();

		groupGv.setOnItemClickListener(this);
		myAdapter = new CYouBaseAdapter<Map<String, Object>>(mInflater, myCreator);
		// The adapter is attached before it receives data, so the grid redraws from the update
		// call on the next line.
		groupGv.setAdapter(myAdapter);
		myAdapter.update(data);
	}

	public void filterCardListData(String sql) {
		// The filter string is passed to the service unchanged, so its form is whatever
		// getCardGuideFilterList expects.
		List<Map<String, Object>> data = service.getCardGuideFilterList(sql);
		myAdapter.update(data);
		// A null or zero-size result shows the empty view with type 3, and any row hides it again.
		// The adapter gets the new data in both cases, so an empty filter result also clears the
		// grid.
		if (data != null && data.size() > 0) {
			vEmptyView.setVisibility(View.GONE);
		} else {
			vEmptyView.setVisibility(View.VISIBLE);
			vEmptyView.setEmptyType(3);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Switching on the parent id means only clicks from groupGv start navigation.
		switch (parent.getId()) {
		case R.id.groupGv:
			Map<String, Object> item = myAdapter.getItem(position);
			Intent intent = new Intent();
			intent.setClass(mContext, CardGuideDetailsActivity.class);
			// Every extra calls toString on a map value, so each of these eight keys must be
			// present and non-null in the clicked row.
			intent.putExtra(GlobalConstant.DETAILID, item.get("id").toString());
			intent.putExtra(GlobalConstant.DETAILNAME, item.get("image_text").toString());
			intent.putExtra(GlobalConstant.DETAILIMAGE, item.get("image_url").toString());
			intent.putExtra(GlobalConstant.DETAILTYPE, item.get("type").toString());
			intent.putExtra(GlobalConstant.DETAILQUALITY, item.get("quality").toString());
			intent.putExtra(GlobalConstant.DETAILINTRO, item.get("intro").toString());
			intent.putExtra(GlobalConstant.DETAILMATCHCARDS, item.get("matchcards").toString());
			intent.putExtra(GlobalConstant.DETAILCONTROLCARDS, item.get("controlcards").toString());
			startActivity(intent);
			break;
		}
	}

}
