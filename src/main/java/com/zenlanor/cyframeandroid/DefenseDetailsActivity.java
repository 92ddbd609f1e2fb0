/*
 * Shows the detail page for one building, chosen by the "id" and "name" extras. DefenseSetActivity
 * supplies these extras when a grid item is clicked. COCUtil returns a map holding a "headtype"
 * number, a "head" map of header values and the list data for the adapter. headtype selects one of
 * three header layouts. initHeaderData fills the chosen layout, and commonTextViw adds two text
 * rows pairing each level with the number of buildings allowed. The header is attached before the
 * adapter is set, and it is skipped entirely when there is no head data.
 */
package com.zenlanor.cyframeandroid;

import android.view.View;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.DefenseDetailsAdapter;
import com.zenlanor.cyframeandroid.coc.util.COCUtil;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.cyframeandroid.widget.stickylistheaders.StickyListHeadersListView;
import com.zenlanor.strategy.cr.R;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.sqlite.DbModel;

/**
 * 设施查看详情页
 * header有三种样式
 */
public class DefenseDetailsActivity extends BaseActivity {

    private View headerView;
    private StickyListHeadersListView list;
    private DefenseDetailsAdapter mAdapter;

    private int headerType = 1;
    private Map<String, String> headData;
    private String id;
    TextView level, count;

    @Override
    protected void settingInfo() {
        // getExtras() must be non-null, and both keys are expected; the caller sets them from the
        // grid item's "image_text" and "subid".
        titleName = getIntent().getExtras().getString("name");
        id = getIntent().getExtras().getString("id");
        CYouTitlePlus title = new CYouTitlePlus(this);
        title.titleRightIv.setBackgroundResource(R.drawable.icon_search_selector);
        title.titleRightIv.setVisibility(View.INVISIBLE);
        title.rightIv.setVisibility(View.INVISIBLE);
        title.titleTv.setText(titleName);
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
        setCyouContentView(R.layout.activity_armdetail);
        list = (StickyListHeadersListView) contentLayout.findViewById(R.id.list);
    }

    @Override
    protected void initData() {
        Map<String, Object> data = COCUtil.getJianZhu(id, mContext);
        // "headtype" must be stored as a String holding an integer. Any other type fails the cast,
        // and non-numeric text throws from Integer.valueOf.
        headerType = Integer.valueOf((String) data.get("headtype"));
        headData = (Map<String, String>) data.get("head");
        mAdapter = new DefenseDetailsAdapter(this, data);
        // This has to come before addHeaderView because it is where headerView gets inflated. It
        // returns early, without inflating, when headData is null or empty: then no header is added.
        initHeaderData();
        // headerView stays null when initHeaderData returned early, so this guard keeps a null
        // header out of the list.
        if (headerView != null) {
            list.addHeaderView(headerView);
        }
        list.setAdapter(mAdapter);

    }

    /**
     * 根据headerType生成对应的header样式并填充数据
     */

    private void initHeaderData() {
        TextView noticeTv;
        // Each branch checks headData before inflating. With no head data nothing is inflated, and
        // the notice text below is never reached.
        if (headerType == 1) {
            if (headData == null || headData.isEmpty()) {
                return;
            }
            // The header is inflated with no parent because the list itself attaches it through
            // addHeaderView.
            headerView = mInflater.inflate(R.layout.defense_list_header_style, null);
            // 数据
            commonTextViw();

            TextView zdmj = (TextView) headerView.findViewById(R.id.zdmj);
            TextView sc = (TextView) headerView.findViewById(R.id.sc);
            TextView gjsd = (TextView) headerView.findViewById(R.id.gjsd);
            TextView shlx = (TextView) headerView.findViewById(R.id.shlx);
            TextView gjdwlx = (TextView) headerView.findViewById(R.id.gjdwlx);
            zdmj.setText(headData.get("zdmj"));
            sc.setText(headData.get("sc"));
            gjsd.setText(headData.get("gjsd"));
            shlx.setText(headData.get("shlx"));
            gjdwlx.setText(headData.get("gjdwlx"));

        } else if (headerType == 2) {
            if (headData == null || headData.isEmpty()) {
                return;
            }
            headerView = mInflater.inflate(R.layout.defense_list_header_style2, null);
            // 数据
            commonTextViw();

            // 只有zdmj一项
            TextView zdmj = (TextView) headerView.findViewById(R.id.zdmj);
            zdmj.setText(headData.get("zdmj"));
        } else if (headerType == 3) {
            if (headData == null || headData.isEmpty()) {
                return;
            }
            headerView = mInflater.inflate(R.layout.defense_list_header_style3, null);
            // 数据
            commonTextViw();

            TextView zdmj = (TextView) headerView.findViewById(R.id.zdmj);
            TextView sh = (TextView) headerView.findViewById(R.id.sh);
            TextView smz = (TextView) headerView.findViewById(R.id.smz);
            TextView gjsd = (TextView) headerView.findViewById(R.id.gjsd);
            TextView cfbj = (TextView) headerView.findViewById(R.id.cfbj);
            TextView gjdwlx = (TextView) headerView.findViewById(R.id.gjdwlx);
            TextView ydsd = (TextView) headerView.findViewById(R.id.ydsd);
            zdmj.setText(headData.get("zdmj"));
            sh.setText(headData.get("sh"));
            smz.setText(headData.get("smz"));
            cfbj.setText(headData.get("cfbj"));
            gjsd.setText(headData.get("gjsd"));
            gjdwlx.setText(headData.get("gjdwlx"));
            // The movement speed comes from the "move_speed" key, unlike the other fields, whose
            // keys match their view ids.
            ydsd.setText(headData.get("move_speed"));
        }
        // This lookup runs after every branch, so each header layout must contain noticeTv.
        noticeTv = (TextView) headerView.findViewById(R.id.noticeTv);
        noticeTv.setText("在不同大本营等级下，" + titleName + "可以建造的数量上限");
    }

    /**
     * 公共部分：各等级可建造的数量
     */

    public void commonTextViw() {

        // Entry i of the list is labelled level i+1, so the order of the query result decides
        // which level each count belongs to. The padding depends on how long each number string
        // is. For numbers "2", "10", "100" the level row is "  1    2      3 " and the count row
        // is "  2   10  100". The first entry always uses two spaces on each side, whatever its
        // length.
        StringBuffer baseLevel = new StringBuffer();
        StringBuffer baseCreateCount = new StringBuffer();

        List<DbModel> createCount = COCUtil.getJianZhuHeadCount(id);
        int size = createCount.size();
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                baseCreateCount.append("  " + createCount.get(i).getString("number") + "  ");
                baseLevel.append("  1  ");
            } else if (createCount.get(i).getString("number").length() == 2) {
                baseLevel.append("  " + (i + 1) + "  ");
                baseCreateCount.append(" " + createCount.get(i).getString("number") + " ");
            } else if (createCount.get(i).getString("number").length() == 3) {
                baseCreateCount.append(" " + createCount.get(i).getString("number"));
                baseLevel.append("    " + (i + 1) + " ");
            } else {
                baseLevel.append("  " + (i + 1) + "  ");
                baseCreateCount.append("  " + createCount.get(i).getString("number") + "  ");
            }
        }

        // These fields are reassigned each time the method runs, so they always point into the
        // header that was inflated last.
        level = (TextView) headerView.findViewById(R.id.level);
        count = (TextView) headerView.findViewById(R.id.count);
        level.setText(baseLevel.toString());
        count.setText(baseCreateCount.toString());
    }
}
