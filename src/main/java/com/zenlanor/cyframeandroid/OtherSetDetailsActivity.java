/*
 * Shows details for one facility, identified by the "id" and "name" extras sent from
 * OtherSetActivity. initData loads a map through COCUtil.getOtherData whose "headtype" and "head"
 * entries drive an optional header, and the whole map feeds OtherDetailsAdapter. initHeaderData
 * inflates one of two header layouts. Type 1 shows per-level build counts from
 * COCUtil.getJianZhuHeadCount and type 2 shows size and range fields. The header is added before
 * the adapter is set.
 */
package com.zenlanor.cyframeandroid;

import android.view.View;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.OtherDetailsAdapter;
import com.zenlanor.cyframeandroid.coc.util.COCUtil;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.cyframeandroid.widget.stickylistheaders.StickyListHeadersListView;
import com.zenlanor.strategy.cr.R;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.sqlite.DbModel;

public class OtherSetDetailsActivity extends BaseActivity {

	private StickyListHeadersListView list;

	/**
	 * 1 selects the build-count header and 2 the size and range header; any other value yields no
	 * header.
	 */
	private int headerType = 1;

	private Map<String, String> headData;

	private OtherDetailsAdapter mAdapter;

	private View headerView;

	private String id;

	TextView level;
	TextView count;

	@Override
	protected void settingInfo() {
		
		// getExtras must be non-null here, so this screen needs to be started with both extras.
		titleName = getIntent().getExtras().getString("name");
		id = getIntent().getExtras().getString("id");
		
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.titleRightIv.setBackgroundResource(R.drawable.icon_search_selector);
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
			public void setMidClick(View v) {

			}

			@Override
			public void setLeftClick(View v) {
				OtherSetDetailsActivity.this.mContext.finish();
			}

			@Override
			public void setMidRightClick(View v) {

			}
		});
		setCustomTitleView(title);
	}

	@Override
	protected void initView() {

		setCyouContentView(R.layout.activity_othersetdetail);
		list = (StickyListHeadersListView) contentLayout.findViewById(R.id.list);
	}

	@Override
	protected void initData() {
		Map<String, Object> data = COCUtil.getOtherData(id, mContext);
		mAdapter = new OtherDetailsAdapter(this, data);
		// "headtype" must hold a numeric string; anything else makes Integer.valueOf throw.
		headerType = Integer.valueOf((String) data.get("headtype"));
		headData = (Map<String, String>) data.get("head");
		// Must run before addHeaderView, because it is what creates headerView (none without head data).
		initHeaderData();
		if (headerView != null) {
			list.addHeaderView(headerView);
		}
		list.setAdapter(mAdapter);

	}

	private void initHeaderData() {

		// headerView is assigned only here, and only when head data exists for type 1 or 2;
		// otherwise it stays null and no header is added.
		if (headerType == 1) {
			if (headData != null && !headData.isEmpty()) {
				headerView = mInflater.inflate(R.layout.defense_list_header_style2, null);
				// Must come after the inflate above, since commonTextViw looks up its text views
				// inside headerView.
				commonTextViw();
				TextView zdmj = (TextView) headerView.findViewById(R.id.zdmj);
				zdmj.setText(headData.get("zdmj"));
				TextView noticeTv = (TextView) headerView.findViewById(R.id.noticeTv);
				// The notice names the facility using the title passed in the "name" extra.
				noticeTv.setText("在不同大本营等级下，" + titleName + "可以建造的数量上限");
				TextView levelTv = (TextView) headerView.findViewById(R.id.levelTv);
				levelTv.setText(R.string.table_header_deco_1);
			}
		} else if (headerType == 2) {
			if (headData != null && !headData.isEmpty()) {
				headerView = mInflater.inflate(R.layout.deco_list_header_style1, null);
				TextView sizeTv = (TextView) headerView.findViewById(R.id.sizeTv);
				sizeTv.setText(headData.get("zdmj"));
				TextView areaTv = (TextView) headerView.findViewById(R.id.areaTv);
				areaTv.setText(headData.get("fyjjfw"));
			}
		}
	}

	/**
	 * Builds two parallel rows joined by two spaces: levels numbered by position from 1, and the
	 * "number" column of each count record. For example, records with 1, 2 and 4 give "1  2  3"
	 * and "1  2  4". No records leaves both texts empty.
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
		// These ids exist only in the type 1 header layout, so this method is called only for that
		// header.
		level = (TextView) (headerView.findViewById(R.id.level));
		count = (TextView) (headerView.findViewById(R.id.count));

		level.setText(baseLevel.toString());
		count.setText(baseCreateCount.toString());
	}

}
