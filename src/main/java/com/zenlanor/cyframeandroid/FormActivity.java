/*
 * Shows the formation simulator menu as a grid in landscape mode. Each item's "class" value is the
 * activity that opens when the item is tapped. The grid list is built from stored preferences.
 * When a nonzero FORMSHARE value is stored, initData posts the stored LAST_COUNT to the server.
 * The response writes its add count back into FORMSHARE, saves the total in totalCount, and
 * rebuilds the grid. Tapping the type 1 item resets FORMSHARE to 0 and stores totalCount as
 * LAST_COUNT.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenlanor.cyframeandroid.adapter.CYouBaseAdapter;
import com.zenlanor.cyframeandroid.service.FormService;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.JsonUtil;
import com.zenlanor.cyframeandroid.util.WidgetEnum;
import com.zenlanor.cyframeandroid.widget.CYouGridViewCreator;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.SortPopUpWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 阵型模拟器
 */
public class FormActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private GridView groupGv = null;
    private CYouBaseAdapter<Map<String, Object>> myAdapter = null;
    private FormService service;

    @Override
    protected void settingInfo() {
        titleName = mResources.getString(R.string.form_title);
        CYouTitlePlus title = new CYouTitlePlus(this);
        title.titleRightIv.setVisibility(View.INVISIBLE);
        title.titleTv.setText(titleName);
        String title_id = getIntent().getStringExtra("strategy_menu_id");
        SortPopUpWindow pop = new SortPopUpWindow(this);
        // The popup is built from the menu id extra and attached to the title bar's right image,
        // which has just been made invisible.
        pop.create(title_id, title, title.titleRightIv);
        getIntent().getIntExtra("tag_id", 2);
        getIntent().getStringExtra("menu_father_name");
        pop.setTitle(titleName);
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
    protected void onResume() {
        // The long loading image is set as the placeholder here and set back to loading_default in
        // onDestroy.
        mHeadBitmap.configLoadfailImage(R.drawable.pic_loading_long);
        mHeadBitmap.configLoadingImage(R.drawable.pic_loading_long);
        EventReporter2.onPageStart(this, "阵型模拟页面", null);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mHeadBitmap.configLoadfailImage(R.drawable.loading_default);
        mHeadBitmap.configLoadingImage(R.drawable.loading_default);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate so the flag is already false when the base class's
        // creation code runs.
        isPortraitScreen = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setCyouContentView(R.layout.activity_from_group);
        groupGv = (GridView) contentLayout.findViewById(R.id.groupGv);

    }

    @Override
    protected void initData() {

        // the mapping for grid item view
        CYouGridViewCreator myCreator = new CYouGridViewCreator(mContext, WidgetEnum.GridViewItemEnum.GRID_STYLE3, "video_grid_item.xml");
        service = new FormService(this);

        groupGv.setOnItemClickListener(this);
        // The list is built from the preferences, which is why refreshCount calls this again after
        // the stored counts change.
        List<Map<String, Object>> data = service.getFromList(sp);
        myAdapter = new CYouBaseAdapter<Map<String, Object>>(mInflater, myCreator);
        groupGv.setAdapter(myAdapter);
        myAdapter.update(data);

        // The stored value defaults to 0, so no request is sent until a nonzero FORMSHARE has been
        // saved.
        if (sp.getValue(GlobalConstant.FORMSHARE, 0) != 0) {
            urlParams = new HashMap<String, Object>();
            urlParams.put("appId", GlobalConstant.APPIDVALUE);
            urlParams.put(GlobalConstant.LAST_COUNT, sp.getValue(GlobalConstant.LAST_COUNT, 0));
            sendPostRequest(urlParams, getString(R.string.server_form_count));
        }
    }

    /**
     * This stays 0 until a response arrives, so tapping the type 1 item earlier stores 0 as
     * LAST_COUNT.
     */
    private int totalCount; // 状态－－－总的分享数

    /**
     * 接口返回成功后的回调
     *
     * @param jsonStr 返回的json数据
     */
    @Override
    protected void onNetSuccess(String jsonStr) {
        super.onNetSuccess(jsonStr);
        // Responses without the text "status" are ignored and nothing is parsed.
        if (jsonStr.contains("status")) {
            Map<String, Object> json;
            try {
                json = JsonUtil.json2map(jsonStr);
                Map<String, Object> datas = (Map<String, Object>) json.get("data");
                // Each value goes through toString and Double.parseDouble and is then truncated,
                // so both "3" and "3.0" become 3.
                sp.setValue(GlobalConstant.FORMSHARE, (int) Double.parseDouble(datas.get(GlobalConstant.ADDCOUNT).toString()));
                totalCount = (int) Double.parseDouble(datas.get(GlobalConstant.TOTALCOUNT).toString());
                refreshCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        switch (parent.getId()) {
        // grid item click
            case R.id.groupGv:
                Map<String, Object> item = myAdapter.getItem(position);
                int type_id = (Integer) item.get("type_id");
                switch (type_id) {
                    // Opening the type 1 item clears the pending share count and saves the latest
                    // total. The next request will therefore report that total as LAST_COUNT.
                    case 1:
                        sp.setValue(GlobalConstant.FORMSHARE, 0);
                        sp.setValue(GlobalConstant.LAST_COUNT, totalCount);
                        refreshCount();
                }

                Intent intent = new Intent();
                // The item's "class" value must be an activity Class, and that class is used as
                // the target.
                intent.setClass(mContext, (Class<?>) item.get("class"));
                intent.putExtra("name", item.get("image_text").toString());
                startActivity(intent);
                break;
        }
    }

    /**
     * 列表重新刷新计数
     */
    public void refreshCount() {
        // The list is rebuilt from the current preferences and replaces the adapter's contents.
        List<Map<String, Object>> data = service.getFromList(sp);
        myAdapter.update(data);
    }

}
