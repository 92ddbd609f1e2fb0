/*
 * Lists locally stored formations matching the filter "type=2" in a pull-to-refresh list, with a
 * title button that toggles edit mode. initData asks FormService for the match count, which
 * decides whether the edit button shows and sets the list size. It then builds the adapter and the
 * query map. Each onResume clears the adapter and reloads through GetRolesTask, which queries in
 * the background and appends the rows. settingInfo must create title before initData uses it, and
 * initData must run before onResume, which needs myAdapter and urlParams.
 */
package com.zenlanor.cyframeandroid;

import android.app.Activity;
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

/**
 * <p>
 * 我的阵型列表
 * </p>
 * 
 */
public class MyFormListActivity extends BaseActivity {
	private CYouPullToRefreshListView cardsLv = null;
	private FormListAdapter myAdapter = null;

	// 是否为编辑状态
	private boolean isEdit;
	private FormService service;
	/**
	 * Filter passed to FormService both for counting and, as "keyword", for the list query.
	 */
	private String where = "type=2";
	CYouTitlePlus title;

	@Override
	public void initView() {
		setCyouContentView(R.layout.activity_formlist);
		cardsLv = (CYouPullToRefreshListView) contentLayout.findViewById(R.id.cardsLv);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both are assigned before super.onCreate, so they already hold these values while the
		// base creation steps run.
		isEdit = false;
		isPortraitScreen = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		service = new FormService();
		
		int dataCount = service.getCardCount(where);
		// With no stored rows the user sees a toast, the edit button is hidden, and the list is
		// told it has reached its end.
		if (dataCount == 0) {
			Toast.makeText(mContext, "暂时没有数据", Toast.LENGTH_SHORT).show();
			title.rightIv.setVisibility(View.INVISIBLE);
			cardsLv.isLast();
		} else {
			title.rightIv.setVisibility(View.VISIBLE);
		}
		cardsLv.setDatasize(dataCount);

		myAdapter = new FormListAdapter(mContext);
		myAdapter.setFromType(2);
		cardsLv.setAdapter(myAdapter);
		// Marks the list as fully loaded, because all rows come from one local query with no
		// paging.
		cardsLv.setLast(true);
		urlParams = new HashMap<String, Object>();
		urlParams.put("keyword", where);

	}

	@Override
	protected void onResume() {
		super.onResume();
		EventReporter2.onPageStart(MyFormListActivity.this, "我的阵型页面", null);
		// Clearing first keeps a return to this screen from appending the same rows a second time.
		myAdapter.clearAll();
		// false means the reload runs without a progress dialog.
		new GetRolesTask(false, mContext).execute(urlParams);
	}

	@Override
	protected void settingInfo() {

		titleName = mResources.getString(R.string.form_mylist_title);

		title = new CYouTitlePlus(this);
		title.rightIv.setText("编辑");
		title.rightIv.setBackgroundColor(0);
		title.titleTv.setText(titleName);
		title.rightIv.setVisibility(View.VISIBLE);
		title.titleRightIv.setVisibility(View.GONE);
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

			@Override
			public void setRightClick(View v) {
				// Leaving edit mode is always allowed. Entering it is refused, with a toast, while
				// the adapter holds no rows.
				if (isEdit) {
					isEdit = false;
					title.rightIv.setText("编辑");
				} else {
					if (myAdapter.getList() == null || myAdapter.getList().size() == 0) {
						Toast.makeText(mContext, "暂时没有数据,无法编辑", Toast.LENGTH_SHORT).show();
						return;
					}
					isEdit = true;
					title.rightIv.setText("完成");

					// 统计自定义事件
					StatisticalDataUtil.setTalkingData(
							String.format("%d级表内点击/%s", 2, titleName), "我的阵型编辑次数", "", "");
				}
				// Reached on every click except the refused case, which returns early, so the
				// adapter always mirrors isEdit.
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
				MyFormListActivity.this.mContext.finish();
			}
		});
		setCustomTitleView(title);
	}

	/**
	 * 获取本地阵型
	 * 
	 *
	 */
	public class GetRolesTask extends AsyncLoader<Map<String, Object>, Integer, List<Map<String, Object>>> {

		public GetRolesTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected List<Map<String, Object>> doInBackground(Map<String, Object>... params) {
			// params[0] is the urlParams map passed to execute in onResume.
			return service.getLocalFromList(params[0]);
		}

		@Override
		protected void onPostExecute(List<Map<String, Object>> result) {
			// A null or empty result adds nothing, but onLoadComplete still runs so the list
			// leaves its loading state.
			if (result != null && result.size() != 0) {
				if (myAdapter != null)
					myAdapter.addMoreData(result);
			}
			cardsLv.onLoadComplete();
		}
	}
}
