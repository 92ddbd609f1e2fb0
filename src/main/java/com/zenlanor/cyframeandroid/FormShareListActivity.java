/*
 * Fetches shared formations from the server page by page, filtered by three pop-up choices for
 * time, ranking and type. initData builds urlParams with page 1 and the three filter keys and
 * posts it; each pull-to-load reuses the same map with the next page number. onNetSuccess parses
 * the reply, halves the total rounding up, and appends rows or marks the list as ended. Picking a
 * pop-up item stores the chosen key and calls executeFromServer, which restarts at page 1 with an
 * emptied adapter. isError, set on failure and cleared on success, makes the next load repeat the
 * failed page instead of skipping it.
 */
package com.zenlanor.cyframeandroid;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zenlanor.cyframeandroid.adapter.FormShareListAdapter;
import com.zenlanor.cyframeandroid.service.FormService;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.widget.CYouPopUpWindow;
import com.zenlanor.cyframeandroid.widget.CYouPullToRefreshListView;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.util.EventReporter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormShareListActivity extends BaseActivity {
    /**
     * Page number sent as "page"; reset to 1 by initData and executeFromServer.
     */
    private int page;
    private RadioGroup searchConRg = null;
    /**
     * Defaults equal index 0 of the matching key arrays, the "全部" choice.
     */
    private String timeStr = "1_all";
    private String rankStr = "2_all";
    private String typeStr = "3_all";
    private CYouPopUpWindow myPopup = null;
    private CYouPullToRefreshListView shareLv = null;
    private FormShareListAdapter myAdapter = null;
    private FormService service;
    /**
     * While true, the next pull-to-load keeps the same page number, so the page that failed is
     * requested again.
     */
    boolean isError = false;
    private boolean isEdit;//是否点击编辑

    // popup窗口的数据
    private String[] arrsTime = {"全部", "最新", "推荐"};// 时间
    /**
     * Each key array runs parallel to its label array: the pop-up position picks both, so choosing
     * "周排行" at position 2 sends "2_week". Both the first and second ranking entries map to
     * "2_all".
     */
    private String[] arrsTimeKey = {"1_all", "1_new", "1_comment"};
    private String[] arrsRanking = {"全部", "总排行", "周排行", "月排行"};
    private String[] arrsRankingKey = {"2_all", "2_all", "2_week", "2_month"};
    private String[] arrsType = {"全部", "十本", "九本", "八本", "七本", "六本", "五本",
            "四本", "三本", "二本", "一本"};// 类型
    private String[] arrsTypeKey = {"3_all", "3_10", "3_9", "3_8", "3_7", "3_6",
            "3_5", "3_4", "3_3", "3_2", "3_1",};
    private final int step = 2;

    @Override
    public void initView() {
        setCyouContentView(R.layout.activity_formsharelist);
        setPopwindow();
        // Created here rather than in initData because onNetSuccess parses replies with it.
        service = new FormService(this);
        shareLv = (CYouPullToRefreshListView) contentLayout.findViewById(R.id.cardsLv);
        shareLv.setonLoadListener(new CYouPullToRefreshListView.OnLoadListener() {
            @Override
            public void onLoad() {
                setProgressBarVisible(false);
                // Example: page 3 fails, isError is true, so the next load sends page 3 again;
                // after a success it moves to 4.
                if (!isError)
                    page++;
                // urlParams is created in initData, so loads only work after initData has run.
                urlParams.put("page", page);
                sendPostRequest(urlParams, getString(R.string.server_form_sharelist));
            }
        });
    }

    /**
     * 设置窗口
     */
    private void setPopwindow() {
        myPopup = new CYouPopUpWindow(mContext, -1);
        searchConRg = (RadioGroup) contentLayout.findViewById(R.id.searchConRg);// 全部、排行、类型
        searchConRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 恢复默认颜色
                RadioButton rbTemp = (RadioButton) group.findViewById(R.id.allRb);
                rbTemp.setTextColor(mResources.getColor(R.color.form_title_text_color));
                rbTemp = (RadioButton) group.findViewById(R.id.classRb);
                rbTemp.setTextColor(mResources.getColor(R.color.form_title_text_color));
                rbTemp = (RadioButton) group.findViewById(R.id.gradeTypeRb);
                rbTemp.setTextColor(mResources.getColor(R.color.form_title_text_color));

                switch (checkedId) {
                    case R.id.allRb:// 时间
                        rbTemp = (RadioButton) group.findViewById(R.id.allRb);
                        rbTemp.setTextColor(mResources.getColor(R.color.form_title_text_color_p));
                        // The popup is anchored at the checked button; myItemClick reads that
                        // anchor back through getParentView to know which filter to change.
                        myPopup.create(null, arrsTime, myItemClick, group.findViewById(checkedId));
                        break;
                    case R.id.classRb:// 排行
                        rbTemp = (RadioButton) group.findViewById(R.id.classRb);
                        rbTemp.setTextColor(mResources.getColor(R.color.form_title_text_color_p));
                        myPopup.create(null, arrsRanking, myItemClick, group.findViewById(checkedId));
                        break;
                    case R.id.gradeTypeRb:// 类型
                        rbTemp = (RadioButton) group.findViewById(R.id.gradeTypeRb);
                        rbTemp.setTextColor(mResources.getColor(R.color.form_title_text_color_p));
                        myPopup.create(null, arrsType, myItemClick, group.findViewById(checkedId));
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventReporter2.onPageStart(this, "阵型模拟页面", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isEdit = false;//是否点击编辑
        isPortraitScreen = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        myAdapter = new FormShareListAdapter(mContext);
        shareLv.setAdapter(myAdapter);

        // A fresh map each time, so earlier filter or page values are dropped.
        page = 1;
        urlParams = new HashMap<String, Object>();
        urlParams.put("appId", GlobalConstant.APPIDVALUE);
        urlParams.put("page", page);
        urlParams.put("size", GlobalConstant.FORMSIZEVALUE);
        urlParams.put("query1", timeStr);
        urlParams.put("query2", rankStr);
        urlParams.put("query3", typeStr);

        sendPostRequest(urlParams, getString(R.string.server_form_sharelist));
    }

    /**
     * 从服务器读取数据
     */
    public void executeFromServer() {
        // Starting over at page 1 and clearing the adapter keeps rows from the previous filter out
        // of the new result.
        page = 1;
        if (myAdapter != null) {
            myAdapter.clearAll();
        }
        urlParams.put("page", page);
        urlParams.put("query1", timeStr);
        urlParams.put("query2", rankStr);
        urlParams.put("query3", typeStr);
        // Reopens loading, since an earlier reply may have marked the list as ended.
        shareLv.setLast(false);
        sendPostRequest(urlParams, getString(R.string.server_form_sharelist));
    }

    @Override
    protected void settingInfo() {
        if (getIntent().getStringExtra("titleName") != null) {
            titleName = getIntent().getStringExtra("titleName");
        } else {
            titleName = mResources.getString(R.string.form_sharelist_title);
        }
        CYouTitlePlus title = new CYouTitlePlus(this);
        title.titleTv.setText(titleName);
        title.titleRightIv.setVisibility(View.INVISIBLE);
        title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {
            @Override
            public void setRightClick(View v) {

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

    @Override
    protected void onNetSuccess(String strMsg) {
        super.onNetSuccess(strMsg);
        isError = false;
        try {
            Map<String, Object> map = service.getFromShareList(strMsg);
            // Parsed through Double so both "7" and "7.0" text forms work. Example: total 7 gives
            // 7/2+1 = 4, total 8 gives 4.
            int listCount = (int) Double.parseDouble(map.get("total").toString());//总数除以2并向上取整
            if (listCount != 0) {
                if (listCount % 2 == 0){
                    listCount = listCount/2;
                }else {
                    listCount = listCount/2+1;
                }
                shareLv.setDatasize(listCount);
                List<Map<String, Object>> data = (ArrayList) map.get("list");
                // A reply with a nonzero total but no rows marks the end of the list instead of
                // adding nothing.
                if (data == null || data.isEmpty()) {
                    shareLv.setLast(true);
                } else {
                    myAdapter.addMoreData(data);
                }
            } else {
                // A zero total also ends the list, without touching the adapter.
                shareLv.setLast(true);
            }


            shareLv.onLoadComplete();
        } catch (Exception e) {
            // A parse failure still ends the loading state, as the success path does.
            e.printStackTrace();
            shareLv.onLoadComplete();
        }
    }

    @Override
    protected void onNetFailure(String strMsg) {
        // Recorded so the next pull-to-load retries this page.
        isError = true;
        shareLv.onLoadCompleteError();
        Toast.makeText(mContext, "暂时没有数据", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void refreshDateFromNot() {
        // Rebuilds the view and reruns initData, which creates a new map with page 1 and the
        // current filter keys.
        initView();
        initData();
    }

    AdapterView.OnItemClickListener myItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The anchor button tells which of the three filters this choice belongs to.
            RadioButton rbTemp = (RadioButton) myPopup.getParentView();
            rbTemp.setTextColor(mResources.getColor(R.color.card_type_choose));
            switch (rbTemp.getId()) {
                case R.id.allRb:
                    // Position 0 shows the category name from resources rather than "全部", so the
                    // button reads as unfiltered.
                    if (position == 0) {
                        rbTemp.setText(getResources().getString(R.string.form_title_time));
                    } else {
                        rbTemp.setText(arrsTime[position]);
                    }
                    timeStr = arrsTimeKey[position];
                    break;
                case R.id.classRb:
                    if (position == 0) {
                        rbTemp.setText(getResources().getString(R.string.form_title_paihang));
                    } else {
                        rbTemp.setText(arrsRanking[position]);
                    }
                    rankStr = arrsRankingKey[position];
                    break;
                case R.id.gradeTypeRb:
                    if (position == 0) {
                        rbTemp.setText(getResources().getString(R.string.form_title_type));
                    } else {
                        rbTemp.setText(arrsType[position]);
                    }
                    typeStr = arrsTypeKey[position];
                default:
                    break;
            }
            myPopup.closePopup();
            // Closes the popup, then refetches from page 1 with the updated key.
            executeFromServer();
        }

    };

}
