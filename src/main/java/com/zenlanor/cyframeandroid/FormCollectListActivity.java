/*
 * Shows the locally stored saved formations matching "type=1" in a pull-to-refresh list and lets
 * the user switch it into an edit mode. initData reads the row count from FormService to show or
 * hide the title's right button, builds the adapter, then starts GetRolesTask with the filter
 * under "keyword". The task loads the rows off the UI thread, appends them and decides again
 * whether the edit button is shown. The title's right button flips isEdit and pushes it into the
 * adapter. initData reads title, so it relies on settingInfo having built it first.
 */
package com.zenlanor.cyframeandroid;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zenlanor.cyframeandroid.adapter.FormListAdapter;
import com.zenlanor.cyframeandroid.service.FormService;
import com.zenlanor.cyframeandroid.util.AsyncLoader;
import com.zenlanor.cyframeandroid.widget.CYouPullToRefreshListView;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.StatisticalDataUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormCollectListActivity extends BaseActivity {
    private CYouPullToRefreshListView cardsLv = null;
    private FormListAdapter myAdapter = null;
    private FormService service;
    /**
     * Filter passed both to the count query and, as "keyword", to the list query, so both read the
     * same rows.
     */
    private String where = "type=1";
    private boolean isEdit;
    CYouTitlePlus title;//标题

    @Override
    public void initView() {
        setCyouContentView(R.layout.activity_formlist);

        cardsLv = (CYouPullToRefreshListView) contentLayout.findViewById(R.id.cardsLv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are assigned before super.onCreate, so any setup the base class runs from it
        // sees these values.
        isEdit = false;//是否点击编辑
        isPortraitScreen = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventReporter2.onPageStart(this, "阵型收藏页面", null);
    }

    @Override
    public void initData() {
        service = new FormService();
        int dataCount = service.getCardCount(where);//获取收藏总数

        if (dataCount == 0) {
            Toast.makeText(mContext, "暂时没有数据", Toast.LENGTH_SHORT).show();
            title.rightIv.setVisibility(View.INVISIBLE);
            cardsLv.isLast();
        } else {
            title.rightIv.setVisibility(View.VISIBLE);
        }
        // The total count goes to the list even when it is zero.
        cardsLv.setDatasize(dataCount);
        myAdapter = new FormListAdapter(mContext);
        myAdapter.setFromType(3);
        cardsLv.setAdapter(myAdapter);
        // No load listener is set in this activity, so the whole list comes from the single task
        // started below.
        cardsLv.setLast(true);
        urlParams = new HashMap<String, Object>();
        urlParams.put("keyword", where);
        // false asks the loader for no progress dialog.
        new GetRolesTask(false, mContext).execute(urlParams);
    }

    @Override
    protected void settingInfo() {
        if (getIntent().getStringExtra("titleName") != null) {
            titleName = getIntent().getStringExtra("titleName");
        } else {
            titleName = mResources.getString(R.string.form_collectlist_title);
        }

        title = new CYouTitlePlus(this);
        title.leftIv.setBackgroundResource(R.drawable.selector_back_bt);
        title.titleTv.setText(titleName);
        title.rightIv.setText("编辑");
        title.rightIv.setBackgroundColor(Color.TRANSPARENT);
        title.rightIv.setVisibility(View.VISIBLE);
        title.titleRightIv.setVisibility(View.GONE);
        title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {
            @Override
            public void setRightClick(View v) {
                if (isEdit) {// 点击完成
                    isEdit = false;// 退出编辑状态
                    title.rightIv.setText("编辑");
                } else {//点击编辑
                    // Entering edit mode needs at least one loaded row; with a null or empty list
                    // the state stays unchanged and the method returns before touching the
                    // adapter.
                    if (myAdapter.getList() == null || myAdapter.getList().size() == 0) {
                        Toast.makeText(mContext, "暂时没有数据,无法编辑", Toast.LENGTH_SHORT).show();//没有数据时提示
                        return;
                    }
                    // 更改状态
                    isEdit = true;// 可编辑状态
                    title.rightIv.setText("完成");
                    // The format yields "2级表内点击/" followed by the current title, so edit clicks
                    // are counted per title.
                    StatisticalDataUtil.setTalkingData(String.format("%d级表内点击/%s", 2, titleName), "阵型收藏编辑次数", "", "");
                }
                // Reached from both branches except the empty-list return, so the adapter always
                // mirrors the new isEdit value.
                myAdapter.setEditVisible(isEdit);

            }

            @Override
            public void setMidRightClick(View v) {

            }

            @Override
            public void setMidClick(View v) {

            }

            @Override
            public void setLeftClick(View v) {
                mContext.finish();

            }
        });
        setCustomTitleView(title);
    }

    /**
     * 获取本地List_1
     *
     */
    public class GetRolesTask extends
            AsyncLoader<Map<String, Object>, Integer, List<Map<String, Object>>> {
        public GetRolesTask(boolean needProgressDialog, Activity activity) {
            super(needProgressDialog, activity);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected List<Map<String, Object>> doInBackground(
                Map<String, Object>... params) {
            // params[0] is the urlParams map built in initData, carrying the "keyword" filter.
            return service.getLocalFromList(params[0]);
        }

        @Override
        protected void onPostExecute(List<Map<String, Object>> result) {
            // A null or empty result adds nothing, leaving earlier rows in place.
            if (result != null && result.size() != 0 && myAdapter != null) {
                myAdapter.addMoreData(result);
            }
            // Checked against the adapter's whole list rather than this result, so rows added
            // earlier still keep the button shown.
            if (myAdapter.getList().size() == 0) {//如果没有数据，则把编辑按钮隐藏。
                title.setRightImageVisible(View.GONE);
            } else {
                title.setRightImageVisible(View.VISIBLE);
            }
            // Ends the list's loading state whether or not rows were added.
            cardsLv.onLoadComplete();

        }
    }

}
