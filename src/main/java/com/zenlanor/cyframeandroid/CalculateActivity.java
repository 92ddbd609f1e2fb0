/*
 * Lists the calculator pages and opens the chosen page in LocalWebViewActivity. The names come
 * from one resource array and the page ids from a parallel integer array. Row positions index both
 * arrays. The title bar carries a menu popup built from the "strategy_menu_id" extra.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.CYouBaseAdapter;
import com.zenlanor.cyframeandroid.util.WidgetEnum;
import com.zenlanor.cyframeandroid.widget.CYouListViewCreator;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.SortPopUpWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalculateActivity extends BaseActivity {

	private CYouListViewCreator myCreator = null;
	private CYouBaseAdapter<Map<String, Object>> myAdapter = null;
	private ListView calculateLv;
	/**
	 * calcuInts and calcuStrs are read from parallel resource arrays; each list position indexes
	 * both, so the int array needs at least as many entries as there are names.
	 */
	private int[] calcuInts;
	private String[] calcuStrs;
	TextView versionTv;

	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.cal_title);
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.titleTv.setText(titleName);
		
		title.titleRightIv.setBackgroundResource(R.drawable.selector_btn_menu);
		title.titleRightIv.setVisibility(View.VISIBLE);
		
		// The popup is built from the menu id, the title view and its right icon, so it opens from
		// that icon.
		String menuId = getIntent().getStringExtra("strategy_menu_id");
		SortPopUpWindow pop = new SortPopUpWindow(this);
		pop.create(menuId, title, title.titleRightIv);
		getIntent().getIntExtra("tag_id", 2);
		getIntent().getStringExtra("menu_father_name");
		pop.setTitle(titleName);
		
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
				
			}
		});
		
		setCustomTitleView(title);
        if (this.myCreator == null)
        {
        	// Created only once. initData builds its adapter from this creator, so it must exist
        	// before initData runs.
        	this.myCreator =new CYouListViewCreator(this.mContext, WidgetEnum.ListItemEnum.STYLE3, 2, "calculate_list.xml", this.mHeadBitmap);
        }
        
	}
	
	@Override
	protected void onResume() {
		EventReporter2.onPageStart(this, "计算器", null);
		super.onResume();
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_calculatelist);
		calculateLv = (ListView) contentLayout.findViewById(R.id.calculateLv);
		calculateLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
				Intent intent = new Intent(mContext, LocalWebViewActivity.class);
				// The tapped position picks the page id and its name from the same index.
				intent.putExtra("pageId", calcuInts[position]);
				intent.putExtra("pageName", calcuStrs[position]);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		myAdapter = new CYouBaseAdapter<Map<String, Object>>(mInflater,myCreator);
		calculateLv.setAdapter(myAdapter);
		calcuStrs = mResources.getStringArray(R.array.calculate_key);
		calcuInts = mResources.getIntArray(R.array.calculate_value);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < calcuStrs.length; i++) {
			// Each row is a map holding only its name, under "calTitle".
			Map<String, Object> tempData = new HashMap<String, Object>();
			tempData.put("calTitle", calcuStrs[i]);
			data.add(tempData);
		}
		myAdapter.add(data);
		calculateLv.setAdapter(myAdapter);
	}

	@Override
	protected void onNetSuccess(String t) {

	}
}
