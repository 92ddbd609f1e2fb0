/*
 * Shows the detail page for one arm entry: a list with sticky section headers filled by
 * ArmDetailsAdapter, topped by an optional stat header whose layout depends on a type code in the
 * data. settingInfo reads the id and name extras and builds the title, and initView finds the
 * list. initData loads the entry with COCUtil.getYeManRen, reads its headtype and head map, builds
 * the header with initHeaderData and then attaches header and adapter. headerView, headData and
 * the four shared TextView fields carry state between initHeaderData and commonTextViw.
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
import com.telnovel.game.util.EventReporter2;

import java.util.Map;

/**
 * 兵种及法术详情页
 *
 */

public class ArmDetailsActivity extends BaseActivity {
	private StickyListHeadersListView list;
	/**
	 * Entry id from the intent, passed to COCUtil.getYeManRen.
	 */
	private String id;
	private ArmDetailsAdapter mAdapter;
	/**
	 * Built by initHeaderData; stays null when no header applies.
	 */
	private View headerView;
	/**
	 * Overwritten in initData from the data's headtype before initHeaderData reads it.
	 */
	private int headerType = 1; // 头视图样式，默认为1
  /**
   * Key-to-text map for the header; a null or empty map means no header at all, whatever the type.
   */
  private Map<String, String> headData;
  
  //样式2,3,4共用
  TextView bj;
  TextView sjbj;
  TextView zzsj;
  TextView sxzygcdj;
	
	@Override
	protected void settingInfo() {
		// getExtras must be non-null, so this screen expects to be started with the id and name
		// extras, as ArmActivity does.
		titleName = getIntent().getExtras().getString("name");
		id = getIntent().getExtras().getString("id");
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.titleRightIv.setBackgroundResource(R.drawable.icon_search_selector);
		title.titleRightIv.setVisibility(View.INVISIBLE);
		title.rightIv.setVisibility(View.INVISIBLE);
		title.titleLeftIv.setVisibility(View.INVISIBLE);
		title.titleTv.setText(titleName);

		// Search sits on the mid-right action here; the right and middle actions do nothing.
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
		// armData must hold headtype as a numeric String; a missing or non-numeric value makes
		// Integer.valueOf throw NumberFormatException.
		Map<String, Object> armData = COCUtil.getYeManRen(id, mContext);
		headerType = Integer.valueOf((String) armData.get("headtype"));
		headData = (Map<String, String>) armData.get("head");
		// The adapter receives the whole armData map, not only the rows.
		mAdapter = new ArmDetailsAdapter(ArmDetailsActivity.this, armData);
		initHeaderData();
		// The list gets a header only when initHeaderData built one, and it is added before
		// setAdapter.
		if (headerView != null) {
			list.addHeaderView(headerView);
		}
		list.setAdapter(mAdapter);

	}

  @Override
  protected void onResume() {
    // The reported page name is the entry's name, so each entry is reported under its own name.
    EventReporter2.onPageStart(this, titleName + "页面", null);
    super.onResume();
  }
	
	private void initHeaderData() {
	  // Each type from 0 to 8 inflates its own header layout and fills its views from head keys;
	  // example: headtype "3" gives style 3 with the four shared fields plus gjcs and gjjg. Null
	  // or empty head data inflates nothing for any type.
	  if (headerType == 0) {
	    if (headData != null && !headData.isEmpty()) {
	      headerView = mInflater.inflate(R.layout.arm_list_header_style0, null);
	      TextView zjrk = (TextView) headerView.findViewById(R.id.zjrk);
	      TextView yxgj = (TextView) headerView.findViewById(R.id.yxgj);
	      TextView xlsj = (TextView) headerView.findViewById(R.id.xlsj);
	      TextView gjlx = (TextView) headerView.findViewById(R.id.gjlx);
	      TextView ydsd = (TextView) headerView.findViewById(R.id.ydsd);
	      TextView gjsd = (TextView) headerView.findViewById(R.id.gjsd);
	      TextView sxbydj = (TextView) headerView.findViewById(R.id.sxbydj);
	      TextView gjjl = (TextView) headerView.findViewById(R.id.gjjl);
	      TextView jjbj = (TextView) headerView.findViewById(R.id.jjbj);
	      TextView xlbj = (TextView) headerView.findViewById(R.id.xlbj);
	      
	      zjrk.setText(headData.get("zjrk"));
	      yxgj.setText(headData.get("yxgj"));
	      xlsj.setText(headData.get("xlsj"));
	      gjlx.setText(headData.get("gjlx"));
	      ydsd.setText(headData.get("ydsd"));
	      gjsd.setText(headData.get("gjsd"));
	      sxbydj.setText(headData.get("sxbydj"));
	      gjjl.setText(headData.get("gjjl"));
	      jjbj.setText(headData.get("jjbj"));
	      // This view is filled from the patrol_radius key rather than a key named like the view.
	      xlbj.setText(headData.get("patrol_radius"));
	    }
    } else if (headerType == 1) {
      if (headData != null && !headData.isEmpty()) {
        headerView = mInflater.inflate(R.layout.arm_list_header_style1, null);
        TextView zjrk = (TextView) headerView.findViewById(R.id.zjrk);
        TextView yxgj = (TextView) headerView.findViewById(R.id.yxgj);
        TextView xlsj = (TextView) headerView.findViewById(R.id.xlsj);
        TextView gjlx = (TextView) headerView.findViewById(R.id.gjlx);
        TextView ydsd = (TextView) headerView.findViewById(R.id.ydsd);
        TextView gjsd = (TextView) headerView.findViewById(R.id.gjsd);
        TextView sxbydj = (TextView) headerView.findViewById(R.id.sxbydj);
        TextView gjjl = (TextView) headerView.findViewById(R.id.gjjl);
        
        zjrk.setText(headData.get("zjrk"));
        yxgj.setText(headData.get("yxgj"));
        xlsj.setText(headData.get("xlsj"));
        gjlx.setText(headData.get("gjlx"));
        ydsd.setText(headData.get("ydsd"));
        gjsd.setText(headData.get("gjsd"));
        sxbydj.setText(headData.get("sxbydj"));
        gjjl.setText(headData.get("gjjl"));
      }
    } else if (headerType == 2) {
      if (headData != null && !headData.isEmpty()) {
        headerView = mInflater.inflate(R.layout.arm_list_header_style2, null);
        // commonTextViw reads headerView, so it must run after the inflate above; called earlier
        // it would find headerView still null.
        commonTextViw();
        
        TextView mdcs = (TextView) headerView.findViewById(R.id.mdcs);
        TextView mdjg = (TextView) headerView.findViewById(R.id.mdjg);
        TextView zysj = (TextView) headerView.findViewById(R.id.zysj);
        
        mdcs.setText(headData.get("mdcs"));
        mdjg.setText(headData.get("mdjg"));
        zysj.setText(headData.get("zysj"));
      }
    } else if (headerType == 3) {
      if (headData != null && !headData.isEmpty()) {
        headerView = mInflater.inflate(R.layout.arm_list_header_style3, null);
        commonTextViw();
        
        TextView gjcs = (TextView) headerView.findViewById(R.id.gjcs);
        TextView gjjg = (TextView) headerView.findViewById(R.id.gjjg);
        
        gjcs.setText(headData.get("gjcs"));
        gjjg.setText(headData.get("gjjg"));
      }
    } else if (headerType == 4) {
      if (headData != null && !headData.isEmpty()) {
        headerView = mInflater.inflate(R.layout.arm_list_header_style4, null);
        TextView zlcs = (TextView) headerView.findViewById(R.id.zlcs);
        TextView gjjg = (TextView) headerView.findViewById(R.id.gjjg);
        // Here the shared fields are filled after the style-specific lookups; the order does not
        // matter once headerView is set.
        commonTextViw();
      
        zlcs.setText(headData.get("zlcs"));
        gjjg.setText(headData.get("gjjg"));
      }
    } else if (headerType == 5) {
      if (headData != null && !headData.isEmpty()) {
        headerView = mInflater.inflate(R.layout.arm_list_header_style5, null);
        TextView mxgjsh = (TextView) headerView.findViewById(R.id.mxgjsh);
        TextView ydsd = (TextView) headerView.findViewById(R.id.ydsd);
        TextView gjjl = (TextView) headerView.findViewById(R.id.gjjl);
        TextView smz = (TextView) headerView.findViewById(R.id.smz);
        TextView mmsh = (TextView) headerView.findViewById(R.id.mmsh);
        TextView gjlx = (TextView) headerView.findViewById(R.id.gjlx);
        TextView gjsd = (TextView) headerView.findViewById(R.id.gjsd);
        
        mxgjsh.setText(headData.get("mxgjsh"));
        ydsd.setText(headData.get("ydsd"));
        gjjl.setText(headData.get("gjjl"));
        smz.setText(headData.get("smz"));
        mmsh.setText(headData.get("mmsh"));
        gjlx.setText(headData.get("gjlx"));
        gjsd.setText(headData.get("gjsd"));
      }
    } else if (headerType == 6) {
      if (headData != null && !headData.isEmpty()) {
        headerView = mInflater.inflate(R.layout.arm_list_header_style6, null);
        TextView zjrk = (TextView) headerView.findViewById(R.id.zjrk);
        TextView yxgj = (TextView) headerView.findViewById(R.id.yxgj);
        TextView xlsj = (TextView) headerView.findViewById(R.id.xlsj);
        TextView gjlx = (TextView) headerView.findViewById(R.id.gjlx);
        TextView ydsd = (TextView) headerView.findViewById(R.id.ydsd);
        TextView gjsd = (TextView) headerView.findViewById(R.id.gjsd);
        TextView sxbydj = (TextView) headerView.findViewById(R.id.sxbydj);
        TextView gjjl = (TextView) headerView.findViewById(R.id.gjjl);
        TextView swszcshbj = (TextView) headerView.findViewById(R.id.swszcshbj);
        
        zjrk.setText(headData.get("zjrk"));
        yxgj.setText(headData.get("yxgj"));
        xlsj.setText(headData.get("xlsj"));
        gjlx.setText(headData.get("gjlx"));
        ydsd.setText(headData.get("ydsd"));
        gjsd.setText(headData.get("gjsd"));
        // In this style the sxbydj view takes the sxhaxlydj key, unlike styles 0 and 1.
        sxbydj.setText(headData.get("sxhaxlydj"));
        gjjl.setText(headData.get("gjjl"));
        swszcshbj.setText(headData.get("swszcshbj"));
      }
    } else if (headerType == 7) {
      if (headData != null && !headData.isEmpty()) {
        headerView = mInflater.inflate(R.layout.arm_list_header_style7, null);
        TextView yxgj = (TextView) headerView.findViewById(R.id.yxgj);
        TextView xlsj = (TextView) headerView.findViewById(R.id.xlsj);
        TextView gjlx = (TextView) headerView.findViewById(R.id.gjlx);
        TextView ydsd = (TextView) headerView.findViewById(R.id.ydsd);
        TextView gjsd = (TextView) headerView.findViewById(R.id.gjsd);
        TextView gjjl = (TextView) headerView.findViewById(R.id.gjjl);
        TextView smz = (TextView) headerView.findViewById(R.id.smz);
        TextView mmsh = (TextView) headerView.findViewById(R.id.mmsh);
        
        yxgj.setText(headData.get("yxgj"));
        xlsj.setText(headData.get("xlsj"));
        gjlx.setText(headData.get("gjlx"));
        ydsd.setText(headData.get("ydsd"));
        gjsd.setText(headData.get("gjsd"));
        gjjl.setText(headData.get("gjjl"));
        smz.setText(headData.get("smz"));
        mmsh.setText(headData.get("mmsh"));
      }
    } else if (headerType == 8) {
      if (headData != null && !headData.isEmpty()) {
        headerView = mInflater.inflate(R.layout.arm_list_header_style8, null);
        // These locals shadow the shared fields, so the fields stay unset for style 8.
        TextView bj = (TextView) headerView.findViewById(R.id.bj);
        TextView yxgj = (TextView) headerView.findViewById(R.id.yxgj);
        TextView shlx = (TextView) headerView.findViewById(R.id.shlx);
        TextView zzsj = (TextView) headerView.findViewById(R.id.zzsj);
        TextView fskj = (TextView) headerView.findViewById(R.id.fskj);
        TextView sxzygcdj = (TextView) headerView.findViewById(R.id.sxzygcdj);
        
        bj.setText(headData.get("bj"));
        yxgj.setText(headData.get("yxgj"));
        shlx.setText(headData.get("shlx"));
        zzsj.setText(headData.get("zzsj"));
        fskj.setText(headData.get("fskj"));
        sxzygcdj.setText(headData.get("sxzygcdj"));
      }
    } else {
      // headerView ends up null for -1, and is never assigned for other unlisted types, so no
      // header is shown in either case.
      if (headerType == -1) {
        if (headData != null && !headData.isEmpty()) {
          headerView = null;
        }
      }
    }
  }
	
	/**
	 * Finds and fills the four views shared by styles 2, 3 and 4 and stores them in the fields; it
	 * needs headerView inflated with a layout that has bj, sjbj, zzsj and sxzygcdj, and a non-null
	 * headData.
	 */
	public void commonTextViw() {
	  bj = (TextView) headerView.findViewById(R.id.bj);
    sjbj = (TextView) headerView.findViewById(R.id.sjbj);
    zzsj = (TextView) headerView.findViewById(R.id.zzsj);
    sxzygcdj = (TextView) headerView.findViewById(R.id.sxzygcdj);
    
    bj.setText(headData.get("bj"));
    sjbj.setText(headData.get("sjbj"));
    zzsj.setText(headData.get("zzsj"));
    sxzygcdj.setText(headData.get("sxzygcdj"));
	}
	
	
}
