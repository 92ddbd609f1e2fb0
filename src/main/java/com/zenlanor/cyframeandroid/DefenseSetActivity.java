/*
 * Shows a grid of defense facilities loaded from the database, with an ad view added below it in
 * the content layout. Tapping a grid cell opens DefenseDetailsActivity. The tap passes the item's
 * "subid" as the id and its "image_text" as the name, which that screen reads when it builds its
 * title. The search button in the title bar opens the search screen.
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

// 防御设施
public class DefenseSetActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private GridView groupGv = null;
    private CYouBaseAdapter<Map<String, Object>> myAdapter = null;
    private COCService service;

    @Override
    protected void settingInfo() {
        titleName = mResources.getString(R.string.defenseset_title);
        CYouTitlePlus title = new CYouTitlePlus(this);
        title.titleTv.setText(titleName);
        title.titleRightIv.setBackgroundResource(R.drawable.selector_btn_menu);
        title.titleRightIv.setVisibility(View.INVISIBLE);
        title.rightIv.setBackgroundResource(R.drawable.icon_search_selector);
        title.rightIv.setVisibility(View.VISIBLE);
        // Only the search icon on the right is left visible and given a click handler; the left
        // title image is hidden.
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
        // The page-start event is reported before the base class's onResume runs.
        EventReporter2.onPageStart(this, "防御设施页面", null);
        super.onResume();
    }

    @Override
    protected void initView() {
        setCyouContentView(R.layout.activity_group);
        groupGv = (GridView) contentLayout.findViewById(R.id.groupGv);
        LinearLayout contentLL = (LinearLayout) contentLayout.findViewById(R.id.contentLL);

        ADView adView = new ADView(this);
        // The ad is loaded for the list-item position and added to contentLL after the grid view
        // was found, so it is placed after the existing children.
        adView.loadAd(AdvertisingManager.ADPosition.DB_LISTITEM);
        contentLL.addView(adView);
    }

    @Override
    protected void initData() {

        // the mapping for grid item view
        CYouGridViewCreator myCreator = new CYouGridViewCreator(mContext, WidgetEnum.GridViewItemEnum.GRID_STYLE1, "video_grid_item.xml");
        // Here the service is created in initData, whereas DecorationActivity creates it in
        // initView.
        service = new COCService(mApp.getDBInstance());

        List<Map<String, Object>> data = service.getDefenseSetList();
        groupGv.setOnItemClickListener(this);
        myAdapter = new CYouBaseAdapter<Map<String, Object>>(mInflater, myCreator);

        // The adapter is attached while still empty, and update then fills it with the database
        // rows.
        groupGv.setAdapter(myAdapter);
        myAdapter.update(data);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // Only clicks from the grid whose id is groupGv are handled; clicks from any other parent
        // are ignored.
        switch (parent.getId()) {
        // grid item click
            case R.id.groupGv:
                Map<String, Object> item = myAdapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(mContext, DefenseDetailsActivity.class);
                // Each grid item must have "subid" and "image_text" values, because both are
                // converted with toString.
                intent.putExtra("id", item.get("subid").toString());
                intent.putExtra("name", item.get("image_text").toString());
                startActivity(intent);
                break;
        }
    }

}
