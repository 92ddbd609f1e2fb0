/*
 * Lists military facilities in a grid, read from the local database. The title bar's search icon
 * opens the search page. initView inflates the grid layout and appends an ad view. initData loads
 * getWarSetList through COCService and shows the rows through a CYouBaseAdapter built on a grid
 * item creator. Tapping a cell opens WarSetDetailsActivity, passing the row's "subid" as "id" and
 * its "image_text" as "name".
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
 * 军事设施列表
 */
public class WarSetActivity extends BaseActivity implements AdapterView.OnItemClickListener {

  private GridView groupGv = null;

  private CYouBaseAdapter<Map<String, Object>> myAdapter = null;

  private COCService service;

  @Override
  protected void settingInfo() {
    titleName = mResources.getString(R.string.warset_title);
    CYouTitlePlus title = new CYouTitlePlus(this);
    title.titleTv.setText(titleName);
    title.titleRightIv.setBackgroundResource(R.drawable.selector_btn_menu);
    // INVISIBLE hides these icons but keeps their space in the title bar, unlike GONE.
    title.titleRightIv.setVisibility(View.INVISIBLE);
    title.rightIv.setBackgroundResource(R.drawable.icon_search_selector);
    title.rightIv.setVisibility(View.VISIBLE);
    title.titleLeftIv.setVisibility(View.INVISIBLE);
    title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

      @Override
      public void setRightClick(View view) {
        // The right icon is the search entry here; the details page puts search on the mid-right
        // callback instead.
        CommonUtils.startSearchActivity(mContext);
      }

      @Override
      public void setMidClick(View view) {

      }

      @Override
      public void setLeftClick(View view) {
        mContext.finish();
      }

      @Override
      public void setMidRightClick(View view) {

      }
    });
    setCustomTitleView(title);
  }

  @Override
  protected void initView() {
    setCyouContentView(R.layout.activity_group);
    groupGv = (GridView) contentLayout.findViewById(R.id.groupGv);
    LinearLayout contentLL = (LinearLayout) contentLayout.findViewById(R.id.contentLL);

    ADView adView = new ADView(this);
    adView.loadAd(AdvertisingManager.ADPosition.DB_LISTITEM);
    // The ad becomes the last child of contentLL, after anything the layout already placed there.
    contentLL.addView(adView);

  }

  @Override
  protected void onResume() {
    EventReporter2.onPageStart(this, "军事设施页面", null);
    super.onResume();
  }

  @Override
  protected void initData() {
    // Each cell uses the GRID_STYLE1 item style inflated from the named xml layout.
    CYouGridViewCreator myCreator =
        new CYouGridViewCreator(mContext, WidgetEnum.GridViewItemEnum.GRID_STYLE1, "video_grid_item.xml");
    service = new COCService(mApp.getDBInstance());
    // The query runs inside initData, before the adapter exists, and its rows become the grid's
    // items unchanged.
    List<Map<String, Object>> data = service.getWarSetList();
    groupGv.setOnItemClickListener(this);
    myAdapter = new CYouBaseAdapter<Map<String, Object>>(mInflater, myCreator);
    groupGv.setAdapter(myAdapter);
    // The adapter is attached to the grid first and then filled, so the grid shows the rows once
    // update runs.
    myAdapter.update(data);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Only clicks from groupGv are handled; any other AdapterView sharing this listener is
    // ignored.
    switch (parent.getId()) {
      case R.id.groupGv:
        Map<String, Object> item = myAdapter.getItem(position);
        Intent intent = new Intent();
        intent.setClass(mContext, WarSetDetailsActivity.class);
        // Every row must carry non-null "subid" and "image_text", or toString throws. The details
        // page reads them back as "id" and "name".
        intent.putExtra("id", item.get("subid").toString());
        intent.putExtra("name", item.get("image_text").toString());
        startActivity(intent);
        break;
    }

  }
}
