/*
 * Shows a grid of "other facility" entries read through COCService from the app database, with an
 * ad view added under the grid and a search button in the title bar. Tapping the last cell opens
 * DecorationActivity. Any other cell opens OtherSetDetailsActivity, passing the item's "subid" and
 * "image_text" as the "id" and "name" extras that the detail screen reads in settingInfo.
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

public class OtherSetActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private GridView groupGv = null;

	private CYouBaseAdapter<Map<String, Object>> myAdapter = null;

	private COCService service;

	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.otherset_title);
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.titleTv.setText(titleName);
		title.titleRightIv.setBackgroundResource(R.drawable.selector_btn_menu);
		title.titleRightIv.setVisibility(View.INVISIBLE);
		title.rightIv.setBackgroundResource(R.drawable.icon_search_selector);
		title.rightIv.setVisibility(View.VISIBLE);
		// The back image is hidden, but the left-click handler below still finishes the screen if
		// the slot is tapped.
		title.titleLeftIv.setVisibility(View.INVISIBLE);
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

			@Override
			public void setRightClick(View v) {
				CommonUtils.startSearchActivity(mContext);
			}

			@Override
			public void setMidClick(View v) {

			}

			@Override
			public void setMidRightClick(View v) {

			}

			@Override
			public void setLeftClick(View v) {
				OtherSetActivity.this.mContext.finish();
			}
		});
		setCustomTitleView(title);
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_group);

		groupGv = (GridView) contentLayout.findViewById(R.id.groupGv);
		LinearLayout contentLL = (LinearLayout) contentLayout.findViewById(R.id.contentLL);

		// The ad is appended as the last child of contentLL, after whatever the layout already
		// holds.
		ADView adView = new ADView(this);
		adView.loadAd(AdvertisingManager.ADPosition.DB_LISTITEM);
		contentLL.addView(adView);
	}

	@Override
	protected void initData() {

		CYouGridViewCreator myCreator = new CYouGridViewCreator(mContext, WidgetEnum.GridViewItemEnum.GRID_STYLE1,
				"video_grid_item.xml");

		service = new COCService(mApp.getDBInstance());
		List<Map<String, Object>> data = service.getOtherSetList();
		// The listener is set before the adapter, and rows are supplied only after the adapter is
		// attached to the grid.
		groupGv.setOnItemClickListener(this);
		myAdapter = new CYouBaseAdapter<Map<String, Object>>(mInflater, myCreator);
		groupGv.setAdapter(myAdapter);
		myAdapter.update(data);
	}

	@Override
	protected void onResume() {
		EventReporter2.onPageStart(OtherSetActivity.this, "其他设施页面", null);
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Switching on the parent's id limits handling to the grid; other sources fall to default
		// and do nothing.
		switch (parent.getId()) {

			case R.id.groupGv:
				Map<String, Object> item = myAdapter.getItem(position);
				Intent intent = new Intent();
				// The final cell is reserved for decorations. For example, with 8 items, position
				// 7 opens DecorationActivity and positions 0 to 6 open details.
				if (position == (myAdapter.getCount() - 1)) {
					intent.setClass(mContext, DecorationActivity.class);
				} else {
					intent.setClass(mContext, OtherSetDetailsActivity.class);
					// Each non-final item must hold both keys, because toString is called on their
					// values.
					intent.putExtra("id", item.get("subid").toString());
					intent.putExtra("name", item.get("image_text").toString());
				}
				startActivity(intent);
				break;
			default:
				break;
		}
	}
}
