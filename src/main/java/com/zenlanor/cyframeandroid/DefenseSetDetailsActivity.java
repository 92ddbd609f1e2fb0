/*
 * Shows a detail page with a unit-style header for the id and name passed in the intent extras.
 * initView inflates the header layout before any data is loaded, so initData can always attach it
 * to the list. The data map comes from COCUtil.getYeManRen. A fixed icon name is added to that map
 * before it goes to ArmDetailsAdapter. initHeaderData copies the "head" values into the header's
 * text views.
 */
package com.zenlanor.cyframeandroid;

import android.view.View;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.ArmDetailsAdapter;
import com.zenlanor.cyframeandroid.coc.util.COCUtil;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.cyframeandroid.widget.stickylistheaders.StickyListHeadersListView;
import com.zenlanor.strategy.cr.R;

import java.util.Map;

// 防御设施 详情页面
public class DefenseSetDetailsActivity extends BaseActivity {

    private StickyListHeadersListView list;
    private ArmDetailsAdapter mAdapter;
    private View headerView;
    private int headerType = 1;
    private String id;
    private TextView zjrk;
    private TextView yxgj;
    private TextView xlsj;
    private TextView gjlx;
    private TextView ydsd;
    private TextView gjsd;
    private TextView gjjl;
    private TextView sxbydj;
    private Map<String, String> headData;

    @Override
    protected void settingInfo() {
        titleName = getIntent().getExtras().getString("name");
        id = getIntent().getExtras().getString("id");
        CYouTitlePlus title = new CYouTitlePlus(this);
        title.leftIv.setBackgroundResource(R.drawable.selector_back_bt);
        title.titleTv.setText(titleName);
        title.rightIv.setVisibility(View.INVISIBLE);
        title.titleLeftIv.setVisibility(View.INVISIBLE);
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
                CommonUtils.startSearchActivity(mContext);
            }
        });
        setCustomTitleView(title);
    }

    @Override
    protected void initView() {
        setCyouContentView(R.layout.activity_defensesetdetail);
        list = (StickyListHeadersListView) contentLayout.findViewById(R.id.list);
        // The header is inflated here, unlike in DefenseDetailsActivity, so it is added even when
        // there is no head data. initData needs initView to have run first.
        headerView = mInflater.inflate(R.layout.arm_list_header_style1, null);
    }

    @Override
    protected void initData() {
        Map<String, Object> data = COCUtil.getYeManRen(id, mContext);
        // This writes into the map returned by COCUtil, so the adapter receives the added
        // "iconName" entry.
        data.put("iconName", "野蛮人");
        // Only header type 1 is filled in. Other values leave the header showing the layout's own
        // text.
        headerType = Integer.valueOf((String) data.get("headtype"));
        headData = (Map<String, String>) data.get("head");
        mAdapter = new ArmDetailsAdapter(this, data);
        initHeaderData();
        list.addHeaderView(headerView);
        list.setAdapter(mAdapter);
    }

    private void initHeaderData() {
        // The views are looked up before the empty-data check, so the fields are set even when
        // headData is null or empty; in that case nothing is written to them.
        if (headerType == 1) {
            zjrk = (TextView) headerView.findViewById(R.id.zjrk);
            yxgj = (TextView) headerView.findViewById(R.id.yxgj);
            xlsj = (TextView) headerView.findViewById(R.id.xlsj);
            gjlx = (TextView) headerView.findViewById(R.id.gjlx);
            ydsd = (TextView) headerView.findViewById(R.id.ydsd);
            gjsd = (TextView) headerView.findViewById(R.id.gjsd);
            sxbydj = (TextView) headerView.findViewById(R.id.sxbydj);
            gjjl = (TextView) headerView.findViewById(R.id.gjjl);
            if (headData == null || headData.isEmpty()) {
                return;
            }
            zjrk.setText(headData.get("zjrk"));
            yxgj.setText(headData.get("yxgj"));
            xlsj.setText(headData.get("xlsj"));
            gjlx.setText(headData.get("gjlx"));
            ydsd.setText(headData.get("ydsd"));
            gjsd.setText(headData.get("gjsd"));
            sxbydj.setText(headData.get("sxbydj"));
            gjjl.setText(headData.get("gjjl"));
        }
    }

}
