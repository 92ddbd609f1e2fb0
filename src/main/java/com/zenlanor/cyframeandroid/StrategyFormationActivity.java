/*
 * Shows a seven-cell grid of formation guide categories and opens NewsListActivity for the tapped
 * one. initData pairs, by index, a hard-coded image URL with a label and a type id from resource
 * arrays. Each pair also gets a value from sp.getValue, kept in countDatas. A tap passes 0 to
 * sp.setValue for that category's key and zeroes its message_text. onResume then redraws the grid
 * so the zero shows on return.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenlanor.cyframeandroid.adapter.CYouBaseAdapter;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.WidgetEnum;
import com.zenlanor.cyframeandroid.widget.CYouGridViewCreator;
import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.NewsListActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 攻略技巧-阵型攻略
 * 
 */
public class StrategyFormationActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private GridView groupGv = null;
	private String str_arr[];
	private int str_arr_type[];
	/* Grid Item图片地址 */
	private String[] imageUrls = {
			"http://images.mobilegames.example/2013/coc//2013/05/22/20130522150536736.gif",
			"http://images.mobilegames.example/2013/coc//2013/05/22/20130522150536688.png",
			"http://images.mobilegames.example/2013/coc//2013/05/22/20130522150536654.png",
			"http://images.mobilegames.example/2013/coc//2013/05/22/20130522150536526.png",
			"http://images.mobilegames.example/2013/coc//2013/05/22/20130522150536464.png",
			"http://images.mobilegames.example/2013/coc//2013/05/22/20130522150536433.png",
			"http://images.mobilegames.example/2013/coc//2013/05/22/20130522150536401.png" };
	private CYouBaseAdapter<Map<String, Object>> myAdapter = null;

	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.strategyform_title);
		myTitleListener = new CYouTitle.MyTitleListener() {
			@Override
			public void setRightClick(View Button) {
			}

			@Override
			public void setLeftClick(View Button) {
				mContext.finish();
			}
		};
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_group);
		groupGv = (GridView) contentLayout.findViewById(R.id.groupGv);
	}

	/**
	 * Holds one value per grid cell, in the same order as imageUrls and the strategyform arrays.
	 */
	private int[] countDatas = new int[7];

	@Override
	protected void initData() {
		CYouGridViewCreator myCreator = new CYouGridViewCreator(mContext,
				WidgetEnum.GridViewItemEnum.GRID_STYLE3, "video_grid_item.xml");
		str_arr = mResources.getStringArray(R.array.strategyform_key);
		str_arr_type = mResources.getIntArray(R.array.strategyform_value);
		// Index 0 reads SHIBEN and index 6 reads SIBEN. onItemClick sets these same keys by type
		// id, so the two mappings have to stay in step.
		countDatas[0] = sp.getValue(GlobalConstant.SHIBEN, 0);
		countDatas[1] = sp.getValue(GlobalConstant.JIUBEN, 0);
		countDatas[2] = sp.getValue(GlobalConstant.BABEN, 0);
		countDatas[3] = sp.getValue(GlobalConstant.QIBEN, 0);
		countDatas[4] = sp.getValue(GlobalConstant.LIUBEN, 0);
		countDatas[5] = sp.getValue(GlobalConstant.WUBEN, 0);
		countDatas[6] = sp.getValue(GlobalConstant.SIBEN, 0);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

		// Runs over the seven image URLs, so both resource arrays need at least seven entries.
		for (int i = 0; i < imageUrls.length; i++) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("image_url", imageUrls[i]);
			item.put("image_text", str_arr[i]);
			item.put("type_id", str_arr_type[i]);
			item.put("message_text", countDatas[i]);
			data.add(item);
		}
		groupGv.setOnItemClickListener(this);
		myAdapter = new CYouBaseAdapter<Map<String, Object>>(mInflater,
				myCreator);
		groupGv.setAdapter(myAdapter);
		myAdapter.update(data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only clicks from groupGv are handled; any other parent falls to default and does
		// nothing.
		switch (parent.getId()) {
		case R.id.groupGv:
			Map<String, Object> item = myAdapter.getItem(position);
			// type_id was stored from an int, so it unboxes as Integer.
			int typeId = (Integer) item.get("type_id");

			// Type ids 4 to 10 each set one key to 0. 10 sets SHIBEN, the key read into
			// countDatas[0], and so on down to 4, which sets SIBEN, the key read into
			// countDatas[6]. Other ids set none.
			switch (typeId) {
			case 4:
				sp.setValue(GlobalConstant.SIBEN, 0);
				break;
			case 5:
				sp.setValue(GlobalConstant.WUBEN, 0);
				break;
			case 6:
				sp.setValue(GlobalConstant.LIUBEN, 0);
				break;
			case 7:
				sp.setValue(GlobalConstant.QIBEN, 0);
				break;
			case 8:
				sp.setValue(GlobalConstant.BABEN, 0);
				break;
			case 9:
				sp.setValue(GlobalConstant.JIUBEN, 0);
				break;
			case 10:
				sp.setValue(GlobalConstant.SHIBEN, 0);
				break;
			default:
				break;
			}
			// Zeroes the value in the adapter's own row map as well, because countDatas is filled
			// from sp only in initData.
			item.put("message_text", 0);
			Intent intent = new Intent();
			intent.setClass(mContext, NewsListActivity.class);
			intent.putExtra("newsKind", typeId);
			intent.putExtra("titleName", item.get("image_text").toString());
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the cells so a value zeroed by a tap shows after returning from the news list.
		myAdapter.notifyDataSetChanged();
	}
}
