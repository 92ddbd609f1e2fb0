/*
 * Shows one camp level, chosen by the "id" and "name" extras that CampActivity passes.
 * COCUtil.getDaBenYing loads the data. Its "head" map, when present, becomes a list header with a
 * resource line, a time line and an image. The rest of the data feeds a sticky-header list of
 * CampDbModel rows. Rows that have an onclickId open ArmDetailsActivity with that id and the row's
 * icon text.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.CampDetailsAdapter;
import com.zenlanor.cyframeandroid.bean.CampDbModel;
import com.zenlanor.cyframeandroid.coc.util.COCUtil;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.cyframeandroid.widget.stickylistheaders.StickyListHeadersListView;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.util.EventReporter2;

import java.util.Map;

public class CampDetailsActivity extends BaseActivity {
	private StickyListHeadersListView list;
	private String id;
	private CampDetailsAdapter mAdapter;
	private View headerView;
	private Map<String, String> headData;
	private int headerType = 1;
	TextView level;
	TextView count;

	@Override
	protected void settingInfo() {
		 // getExtras must not be null, so this screen has to be started with both extras.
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
			public void setRightClick(View paramView) {
			}
			
			@Override
			public void setMidClick(View paramView) {
			}
			
			@Override
			public void setLeftClick(View paramView) {
				mContext.finish();
			}
			
			@Override
			public void setMidRightClick(View paramView) {
				 // Here the mid-right click opens search, although every title icon is set
				 // invisible above.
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
	protected void onResume() {
	    // The page name is titleName followed by 页面. A null name gives "null页面".
	    EventReporter2.onPageStart(this, titleName + "页面", null);
		super.onResume();
	}

	@Override
	protected void initData() {
		// The map holds the header values under "head" and is passed whole to the adapter.
		Map<String ,Object> data = COCUtil.getDaBenYing(id, mContext);
		headData = (Map<String, String>) data.get("head");
		mAdapter = new CampDetailsAdapter(this, data);
		// Must run before addHeaderView, because it is what creates headerView (none without head data).
		initHeaderData();
		if (headerView != null) {
			list.addHeaderView(headerView);
		}
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				// A header view takes position 0 and opens nothing, so the adapter index is position
				// minus the header count. Rows without onclickId open nothing.
				if (postion < list.getHeaderViewsCount()) {
					return;
				}
				// For example, with one header a tap at position 3 reads adapter row 2.
				CampDbModel item = (CampDbModel) mAdapter.getItem(postion - list.getHeaderViewsCount());
				// A row whose onclickId is null opens nothing.
				if (item.getOnclickId() != null) {
					Intent intent = new Intent();
					intent.setClass(mContext, ArmDetailsActivity.class);
					intent.putExtra("id", item.getOnclickId());
					intent.putExtra("name", item.getIconText());
					startActivity(intent);
				}

			}
		});
		
	}
	private void initHeaderData(){
		// No header is built when the head map is missing or empty, so the list then starts with
		// its first row.
		if(headData!=null && !headData.isEmpty()){
			headerView = mInflater.inflate(R.layout.camp_list_header_style1, null);
			commonTextViw();
			TextView camp_header_resource = (TextView) headerView.findViewById(R.id.camp_header_resource);
			TextView camp_header_time = (TextView) headerView.findViewById(R.id.camp_header_time);
			ImageView leftimgIv = (ImageView)headerView.findViewById(R.id.leftimgIv);
			// The "jb" and "time" values fill the two text lines. The "ts" value is the image that
			// mHeadBitmap loads into the left image.
			camp_header_resource.setText(headData.get("jb"));
			camp_header_time.setText(headData.get("time"));
			mHeadBitmap.display(leftimgIv, headData.get("ts"));
		}
	}
	public void commonTextViw (){
	}
}
