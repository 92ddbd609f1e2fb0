/*
 * Shows one military facility's details, identified by the "id" and "name" Intent extras. initData
 * fetches the building's data with COCUtil.getWarJianZhu and reads its header type and head map.
 * It builds a WarDetailsAdapter over the whole map, adds an optional header, and then sets the
 * adapter on a sticky-header list. A type 1 header shows five head fields and a type 2 header
 * shows only "zdmj". Both types get per-level build-count rows from commonTextViw and a notice
 * naming the building.
 */
package com.zenlanor.cyframeandroid;

import android.view.View;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.WarDetailsAdapter;
import com.zenlanor.cyframeandroid.coc.util.COCUtil;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.cyframeandroid.widget.stickylistheaders.StickyListHeadersListView;
import com.zenlanor.strategy.cr.R;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.sqlite.DbModel;

/**
 * 军事设施详情
 */
public class WarSetDetailsActivity extends BaseActivity {
  private WarDetailsAdapter mAdapter;

  /**
   * Set by commonTextViw inside whichever header layout was inflated.
   */
  TextView level;

  TextView count;

  /**
   * 头部样式类型：1 或 2
   */
  private int headerType = 1;

  /**
   * Head fields keyed by name, such as "zdmj" and "sc"; null or empty means no header is built.
   */
  private Map<String, String> headData;

  /**
   * Stays null when no header is built, which is why initData checks it before addHeaderView.
   */
  private View headerView;

  private String id;

  @Override
  protected void settingInfo() {
    // The launching Intent must carry extras, or getExtras() returns null and this line throws;
    // WarSetActivity supplies both "name" and "id".
    titleName = getIntent().getExtras().getString("name");
    id = getIntent().getExtras().getString("id");
    CYouTitlePlus title = new CYouTitlePlus(this);
    title.titleTv.setText(titleName);
    title.titleRightIv.setBackgroundResource(R.drawable.icon_search_selector);
    title.titleRightIv.setVisibility(View.INVISIBLE);
    title.rightIv.setVisibility(View.INVISIBLE);
    title.titleLeftIv.setVisibility(View.INVISIBLE);
    title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {
      @Override
      public void setRightClick(View view) {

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
        // On this page, search is the mid-right callback rather than the right one.
        CommonUtils.startSearchActivity(mContext);
      }

    });
    setCustomTitleView(title);
  }

  private StickyListHeadersListView list;

  @Override
  protected void initView() {
    setCyouContentView(R.layout.activity_armdetail);
    list = (StickyListHeadersListView) contentLayout.findViewById(R.id.list);
  }

  @Override
  protected void initData() {
    Map<String, Object> data = COCUtil.getWarJianZhu(id, mContext);
    // "headtype" must be a String holding an integer, or the cast or parse throws. Only 1 and 2
    // build a header; a building without a footprint has no "head" and no "headtype", so none.
    headerType = data.get("headtype") == null ? 0 : Integer.valueOf((String) data.get("headtype"));
    headData = (Map<String, String>) data.get("head");
    // The adapter gets the whole data map, including the header keys.
    mAdapter = new WarDetailsAdapter(this, data);
    // The header must exist before the list is set up: it is added first, then the adapter.
    initHeaderData();
    if (headerView != null) {
      list.addHeaderView(headerView);
    }
    list.setAdapter(mAdapter);
  }

  private void initHeaderData() {
    // Both header types return early on empty head data, leaving headerView null so no header is
    // added.
    if (headerType == 1) {
      if (headData == null || headData.isEmpty()) {
        return;
      }
      headerView = mInflater.inflate(R.layout.defense_list_header_style, null);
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
      commonTextViw();
      TextView zdmj = (TextView) headerView.findViewById(R.id.zdmj);
      zdmj.setText(headData.get("zdmj"));
    } else {
      // Any other type, including 0, returns before the notice code, which needs an inflated
      // headerView.
      return;
    }
    // noticeTv sits in both header layouts. Its text says the counts are the most of this building
    // allowed at each base level.
    TextView noticeTv = (TextView) headerView.findViewById(R.id.noticeTv);
    noticeTv.setText("在不同大本营等级下，" + titleName + "可以建造的数量上限");
  }

  /**
   * Call only after headerView is inflated, since the level and count views are looked up inside
   * it. Row i of getJianZhuHeadCount gives level label i+1 and its "number", joined by two spaces;
   * numbers 1, 2, 2 give "1  2  3" over "1  2  2". Labels come from row positions, not from the
   * data, so rows must arrive in level order. An empty result leaves both texts empty.
   */
  public void commonTextViw() {
    StringBuffer baseLevel = new StringBuffer();
    StringBuffer baseCreateCount = new StringBuffer();
    List<DbModel> createCount = COCUtil.getJianZhuHeadCount(id);
    int size = createCount.size();
    for (int i = 0; i < size; i++) {
      if (i == 0) {
        baseCreateCount.append(createCount.get(i).getString("number"));
        baseLevel.append("1");
      } else {
        baseCreateCount.append("  " + createCount.get(i).getString("number"));
        baseLevel.append("  " + (i + 1));
      }
    }
    level = (TextView) headerView.findViewById(R.id.level);
    count = (TextView) headerView.findViewById(R.id.count);
    level.setText(baseLevel.toString());
    count.setText(baseCreateCount.toString());
  }
}
