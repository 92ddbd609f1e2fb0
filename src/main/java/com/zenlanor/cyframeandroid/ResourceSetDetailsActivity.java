/*
 * Shows the details of one building picked from the resource grid, in a list with sticky headers.
 * settingInfo reads the title and record id from the "name" and "id" extras, and initData then
 * loads the building's map through COCUtil.getResourceJianZhu. For every title except "工房", the
 * adapter is built in mode 0 and a header view is added. That header comes from the map's
 * "headtype" and "head" entries. initHeaderData picks one of two header layouts, and commonTextViw
 * fills the level and count rows of that header from COCUtil.getJianZhuHeadCount.
 */
package com.zenlanor.cyframeandroid;

import android.view.View;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.ResourceDetailsAdapter;
import com.zenlanor.cyframeandroid.coc.util.COCUtil;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.cyframeandroid.widget.stickylistheaders.StickyListHeadersListView;
import com.zenlanor.strategy.cr.R;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.sqlite.DbModel;

/**
 * 
 * 描述 ：建筑详情<br/>
 * 
 */
public class ResourceSetDetailsActivity extends BaseActivity {

	private View headerView;
	/**
	 * Defaults to 1 and is overwritten from "headtype" in initData before the header is built. The
	 * value 1 selects the five-field layout and 2 selects the single-field layout.
	 */
	private int headerType = 1;
	private Map<String, String> headData;
	private ResourceDetailsAdapter mAdapter;
	private StickyListHeadersListView list;

	private String id;

	@Override
	protected void settingInfo() {
		// The extras bundle must exist, and both "name" and "id" are expected in it. titleName
		// also decides the adapter mode and the header text later on.
		titleName = getIntent().getExtras().getString("name");

		id = getIntent().getExtras().getString("id");

		// title设置为自定义
		CYouTitlePlus title = new CYouTitlePlus(ResourceSetDetailsActivity.this);

		title.titleRightIv.setBackgroundResource(R.drawable.icon_search_selector);
		// Both right-side icons are hidden, so the right click handler has no visible control on
		// this screen.
		title.titleRightIv.setVisibility(View.INVISIBLE);
		title.rightIv.setVisibility(View.INVISIBLE);
		title.titleLeftIv.setVisibility(View.INVISIBLE);

		title.titleTv.setText(titleName);

		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

			@Override
			public void setRightClick(View v) {
				CommonUtils.startSearchActivity(mContext);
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
	protected void initView() {
		setCyouContentView(R.layout.activity_armdetail);

		list = (StickyListHeadersListView) contentLayout.findViewById(R.id.list);
	}

	@Override
	protected void initData() {
		Map<String, Object> data = COCUtil.getResourceJianZhu(id, mContext);

		// The choice is made by exact string match on the title passed in.
		if (!titleName.equals("工房")) {
			// 头部信息类型、头部信息数据
			mAdapter = new ResourceDetailsAdapter(this, data, 0);
			// "headtype" is stored as a String, so for example "2" becomes 2. A value that is not
			// numeric makes Integer.valueOf throw NumberFormatException.
			headerType = Integer.valueOf((String) data.get("headtype"));
			headData = (Map<String, String>) data.get("head");
			// initHeaderData has to run before addHeaderView, which needs the inflated headerView.
			// addHeaderView is also called before setAdapter.
			initHeaderData();
			list.addHeaderView(headerView);
		} else {
			mAdapter = new ResourceDetailsAdapter(this, data, 1);
		}
		list.setAdapter(mAdapter);
	}

	/**
	 * Inflates headerView for header type 1 or 2 and fills it from headData and the level counts.
	 * It then writes a notice that names the current title.
	 */
	private void initHeaderData() {
		if (headerType == 1) {
			if (headData == null || headData.isEmpty()) {
				return;
			}
			headerView = mInflater.inflate(R.layout.defense_list_header_style,
					null);

			// commonTextViw looks up views inside headerView, so it must run after the inflate
			// above.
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
			headerView = mInflater.inflate(
					R.layout.defense_list_header_style2, null);
			TextView infoTv = (TextView) headerView.findViewById(R.id.infoTv);
			TextView detailTv = (TextView) headerView
					.findViewById(R.id.detailTv);
			// Only these two titles make infoTv and detailTv visible. Other type-2 headers keep
			// the layout's default visibility for them.
			if (titleName.equals("金矿")) {
				infoTv.setText(R.string.table_header_deco_info);
				detailTv.setText(R.string.table_header_res_info1);
				infoTv.setVisibility(View.VISIBLE);
				detailTv.setVisibility(View.VISIBLE);
			} else if (titleName.equals("圣水瓶")) {
				infoTv.setText(R.string.table_header_deco_info);
				detailTv.setText(R.string.table_header_res_info2);
				infoTv.setVisibility(View.VISIBLE);
				detailTv.setVisibility(View.VISIBLE);
			}

			commonTextViw();

			TextView zdmj = (TextView) headerView.findViewById(R.id.zdmj);

			zdmj.setText(headData.get("zdmj"));
		}

		// This runs for both layouts, so each header layout must contain a noticeTv.
		TextView noticeTv = (TextView) headerView.findViewById(R.id.noticeTv);
		noticeTv.setText("在不同大本营等级下，" + titleName + "可以建造的数量上限");
	}

	/**
	 * Assigned inside commonTextViw from whichever header layout is current.
	 */
	TextView level;
	TextView count;

	/**
	 * 共有的等级、数量处理
	 */
	public void commonTextViw() {
		// Builds two parallel rows separated by two spaces: levels numbered from 1, and each
		// DbModel's "number" value. For example, three rows with numbers 1, 2 and 4 give level "1
		// 2  3" and count "1  2  4". An empty list leaves both texts empty.
		StringBuffer baseLevel = new StringBuffer();
		StringBuffer baseCreateCount = new StringBuffer();
		List<DbModel> createCount = COCUtil.getJianZhuHeadCount(id);
		int size = createCount.size();
		for (int i = 0; i < size; i++) {
			if (i == 0) {
				baseCreateCount.append(createCount.get(i).getString("number"));

				baseLevel.append("1");
			} else {
				baseCreateCount.append("  "
						+ createCount.get(i).getString("number"));
				baseLevel.append("  " + (i + 1));
			}
		}

		level = (TextView) headerView.findViewById(R.id.level);
		count = (TextView) headerView.findViewById(R.id.count);

		level.setText(baseLevel.toString());
		count.setText(baseCreateCount.toString());
	}

}
