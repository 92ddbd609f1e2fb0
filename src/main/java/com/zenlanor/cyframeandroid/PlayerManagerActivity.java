/*
 * Shows a two-row menu for managing player and team information. initView builds a SimpleAdapter
 * over fixed rows from getData, and initData attaches it and the click listener. A tap opens
 * PlayerManagerListActivity, with MANAGE_TYPE set to personal or team depending on the row.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.util.EventReporter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏玩家管理
 */

public class PlayerManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView mListView;
	private SimpleAdapter mAdapter;

	@Override
	protected void settingInfo() {
		titleName = "信息管理";
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(R.drawable.icon_back_arrow_selector);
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
				PlayerManagerActivity.this.mContext.finish();
			}

			@Override
			public void setMidRightClick(View v) {
			}
		});
		setCustomTitleView(title);
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_playermanager);
		mListView = (ListView) contentLayout.findViewById(R.id.list);
		// "title" is bound to R.id.title and "img" to R.id.icon; the img values are drawable
		// resource ids, which SimpleAdapter sets as the image resource.
		mAdapter = new SimpleAdapter(this, getData(), R.layout.player_manager_item,
				new String[] { "title", "img" }, new int[] { R.id.title, R.id.icon });
	}

	@Override
	protected void onResume() {
		EventReporter2.onPageStart(PlayerManagerActivity.this, titleName, null);
		super.onResume();
	}

	/**
	 * Row order matters: onItemClick maps position 0 to players and 1 to teams.
	 */
	private List<Map<String, Object>> getData() {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", "玩家信息管理");
		map.put("img", R.drawable.player_manager_1);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("title", "战队信息管理");
		map.put("img", R.drawable.player_manager_2);
		list.add(map);

		return list;
	}

	@Override
	protected void initData() {
		// Depends on initView having created mListView and mAdapter.
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(PlayerManagerActivity.this, PlayerManagerListActivity.class);
		// Only positions 0 and 1 exist; any other position would start the list screen without a
		// MANAGE_TYPE extra.
		switch (arg2) {
			case 0:
				// 玩家
				intent.putExtra(PlayerManagerListActivity.MANAGE_TYPE, PlayerManagerListActivity.TYPE_PERSONAL);
				break;
			case 1:
				intent.putExtra(PlayerManagerListActivity.MANAGE_TYPE, PlayerManagerListActivity.TYPE_TEAM);
				break;
		}
		startActivity(intent);
	}
}
