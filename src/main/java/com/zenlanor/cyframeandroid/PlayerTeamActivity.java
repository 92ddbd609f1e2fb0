/*
 * Entry screen that shows a grid of player and team sections, with an ad banner above it and a
 * menu popup in the title bar. The grid items come from COCService.getPlayerTeamItem. Each item
 * carries the Activity class to open under the key "class", so tapping a cell starts that screen
 * directly.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zenlanor.cyframeandroid.adapter.CYouBaseAdapter;
import com.zenlanor.cyframeandroid.service.COCService;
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
 * 
 * @功能描述 玩家和战队入口页面
 */
public class PlayerTeamActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private GridView groupGv = null;
    private CYouBaseAdapter<Map<String, Object>> myAdapter = null;
    private COCService service;

    @Override
    protected void settingInfo() {
        titleName = mResources.getString(R.string.player_team);
        CYouTitlePlus title = new CYouTitlePlus(this);
        title.titleTv.setText(titleName);
        title.titleRightIv.setBackgroundResource(R.drawable.selector_btn_menu);
        title.titleRightIv.setVisibility(View.VISIBLE);
        title.rightIv.setBackgroundResource(R.drawable.icon_search_selector);
        // The search icon is configured but hidden, and the left back button is hidden, so the
        // menu popup is the only title action.
        title.rightIv.setVisibility(View.GONE);
        title.titleLeftIv.setVisibility(View.GONE);
        // The menu id from the launching intent is handed to SortPopUpWindow, which attaches its
        // menu to the title's right icon.
        String menuId = getIntent().getStringExtra("strategy_menu_id");
        SortPopUpWindow pop = new SortPopUpWindow(this);
        pop.create(menuId, title, title.titleRightIv);
        title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

            @Override
            public void setRightClick(View v) {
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
    protected void initView() {
        setCyouContentView(R.layout.activity_player_group);
        groupGv = (GridView)contentLayout.findViewById(R.id.groupGv);
        LinearLayout contentLl = (LinearLayout)contentLayout.findViewById(R.id.contentLl);
        ADView adView = new ADView(this);
        // Inserting at index 0 places the ad above the other children of contentLl.
        contentLl.addView(adView, 0);
        adView.loadAd(AdvertisingManager.ADPosition.DB_LISTITEM);
    }

    @Override
    protected void initData() {
        // Cells are built from the GRID_STYLE2 style and the named item layout.
        CYouGridViewCreator myCreator = new CYouGridViewCreator(mContext,WidgetEnum.GridViewItemEnum.GRID_STYLE2 , "video_grid_item.xml");
        service = new COCService(this);
        groupGv.setOnItemClickListener(this);
        List<Map<String, Object>> data = service.getPlayerTeamItem();
        myAdapter = new CYouBaseAdapter<Map<String, Object>>(mInflater, myCreator);
        groupGv.setAdapter(myAdapter);
        // The data is loaded synchronously from the service and handed to the adapter after the
        // grid is bound to it.
        myAdapter.update(data);
    }

    @Override
    protected void onResume() {
        EventReporter2.onPageStart(this, titleName, null);
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        case R.id.groupGv:
            Map<String, Object> item = myAdapter.getItem(position);
            Intent intent = new Intent();
            // The cast requires each item's "class" value to be an Activity class; an item without
            // one would fail here.
            intent.setClass(mContext, (Class<?>)item.get("class"));
            startActivity(intent);
            break;
        default:
            break;
        }
    }

}
