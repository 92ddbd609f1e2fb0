/*
 * Lists the boxes that COCUtil.getBoxList returns for types 1 and 2 in two grids of ROW_NUM items
 * per row. A section whose list is null or empty is hidden. The title bar carries a level
 * selector, and picking an entry from its popup sets mCurrentLevel. Tapping a box item starts
 * SimulateBoxActivity with the box's name, its id and the current level.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.coc.util.COCUtil;
import com.zenlanor.cyframeandroid.widget.CYouPopUpWindow;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.SortPopUpWindow;

import java.util.List;

import net.tsz.afinal.db.sqlite.DbModel;

public class SimulateBoxListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Number of items per row built by addDataViews.
	 */
	private static final int ROW_NUM = 3;
	
	private LinearLayout mNormalContainer;
	private LinearLayout mRechargeContainer;
	private ImageView mNormalView;
	private ImageView mRechargeView;
	private List<DbModel> normalList;
	private List<DbModel> rechargeList;
	private CYouPopUpWindow mLevelPopUp;
	private TextView mLevelView;
	/**
	 * 1-based level passed to SimulateBoxActivity. It starts at 1 to match the first title label
	 * and is later set to the popup position plus one.
	 */
	private int mCurrentLevel = 1;
	private String[] levelTitles = {"1阶", "2阶", "3阶", "4阶", "5阶", "6阶", "7阶", "8阶"};

	@Override
	protected void settingInfo() {
		titleName = "模拟开箱";
		CYouTitlePlus title = new CYouTitlePlus(SimulateBoxListActivity.this);
		title.titleTv.setText(titleName);
		title.titleRightIv.setText(levelTitles[0]);
		title.titleRightIv.setBackground(null);
		title.titleRightIv.setVisibility(View.VISIBLE);
		mLevelView = title.titleRightIv;
		title.rightIv.setBackgroundResource(R.drawable.selector_btn_menu);
		title.rightIv.setVisibility(View.VISIBLE);
		title.titleLeftIv.setVisibility(View.GONE);
		String menuId =  getIntent().getStringExtra("strategy_menu_id");
		SortPopUpWindow pop =  new SortPopUpWindow(this);
		pop.create(menuId, title,title.rightIv);
		title.setMyTitlePlusPListener(new com.zenlanor.cyframeandroid.widget.CYouTitlePlus.MyTitlePlusListener() {
			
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
				ToastUtil.showMessageText(SimulateBoxListActivity.this, "click");
			}
		});
		// Replaces the layout params, colour, background and gravity of the right title text set
		// above.
		setLevelViewParameter(mLevelView);
		// Runs on each global layout pass and builds the level popup anchored to mLevelView, so
		// the mLevelPopUp created in initView must exist by the first layout.
		mLevelView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				if(SimulateBoxListActivity.this == null) {
					return;
				}
				mLevelPopUp.create(null, levelTitles, new AdapterView.OnItemClickListener(){

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pisition, long id) {
						// Position 0 maps to level 1, so the eight labels give levels 1 to 8.
						mCurrentLevel = pisition+1;
						mLevelView.setText(levelTitles[pisition]);
						mLevelPopUp.closePopup();
					}}, mLevelView);
			}
		});
		this.setCustomTitleView(title);
	}
	
	private void setLevelViewParameter(TextView view) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = DimensionUtil.dipToPx(mContext, 5.0F);
		view.setLayoutParams(params);
		view.setTextColor(mContext.getResources().getColor(R.color.white));
		view.setBackgroundResource(R.drawable.icon_box_level_bg);
		view.setGravity(Gravity.CENTER);
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_simulate_box_list);
		mNormalView = (ImageView) contentLayout.findViewById(R.id.ivNormalBox);
		mNormalContainer = (LinearLayout) contentLayout.findViewById(R.id.llNormalBox);
		mRechargeView = (ImageView) contentLayout.findViewById(R.id.ivRechargeBox);
		mRechargeContainer = (LinearLayout) contentLayout.findViewById(R.id.llRechargeBox);
		// Created here and filled in by the title's layout listener.
		mLevelPopUp = new CYouPopUpWindow(mContext, LinearLayout.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void initData() {
		normalList = COCUtil.getBoxList(1);
		rechargeList = COCUtil.getBoxList(2);
		// Both lists are loaded once; refreshData rebuilds both sections from them.
		refreshData();
	}
	
	@Override
	protected void onResume() {
		EventReporter2.onPageStart(mContext, titleName, null);
		super.onResume();
	}
	
	private void refreshData() {
		if(normalList == null || normalList.size() == 0) {
			mNormalView.setVisibility(View.GONE);
			mNormalContainer.setVisibility(View.GONE);
		} else {
			mNormalView.setVisibility(View.VISIBLE);
			mNormalContainer.setVisibility(View.VISIBLE);
			addDataViews(mNormalContainer,normalList);
		}
		
		if(rechargeList == null || rechargeList.size() == 0) {
			mRechargeView.setVisibility(View.GONE);
			mRechargeContainer.setVisibility(View.GONE);
		} else {
			mRechargeView.setVisibility(View.VISIBLE);
			mRechargeContainer.setVisibility(View.VISIBLE);
			addDataViews(mRechargeContainer,rechargeList);
		}
	}
	
	private void addDataViews(LinearLayout parent,List<DbModel> list) {
		// Clears old rows so repeated calls do not duplicate items.
		parent.removeAllViews();
		LinearLayout line = null;
		// Builds size / ROW_NUM + 1 rows. For example, 7 boxes give rows of 3, 3 and 1, while 6
		// boxes leave a third row with no items, which is not added.
		for (int i = 0; i < list.size()/ROW_NUM + 1 ; i++) {
			line = createLine();
			for (int j = 0; j < ROW_NUM; j++) {
				if(i*ROW_NUM+j < list.size()) {
					//parse and add data
					line.addView(createItem(list.get(i*ROW_NUM+j)));
				}
			}
			if(line.getChildCount() > 0)
				parent.addView(line);
		}
	}
	
	private LinearLayout createLine() {
		LinearLayout line = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		line.setLayoutParams(params);
		return line;
	}
	
	private View createItem(DbModel dbModel) {	
		View view = LayoutInflater.from(this).inflate(R.layout.box_card_item, null);
		// Each item gets the same weight of 1 within its row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0F);
		view.setLayoutParams(params);
		// The DbModel is stored on the view as its tag for onClick to read.
		view.setTag(dbModel);
		view.setOnClickListener(this);
		TextView tv = (TextView) view.findViewById(R.id.tvBoxCard);
		tv.setText(dbModel.getString("name"));
		ImageLoadView img = (ImageLoadView) view.findViewById(R.id.ivBoxCard);
		img.setDefBitmapResID(R.drawable.transparent);
		img.loadImage(dbModel.getString("image"));
		return view;
	}

	@Override
	public void onClick(View v) {
		// Only item views built in createItem use this listener, so the tag is always the DbModel
		// set there.
		DbModel dbModel = (DbModel) v.getTag();
		// Logs a statistics event named after the box before opening it.
		BIStatistics.setEvent("模拟开箱点击-"+dbModel.getString("name"));
		Intent intent = new Intent(this,SimulateBoxActivity.class);
		intent.putExtra(SimulateBoxActivity.REQ_TITLE, dbModel.getString("name"));
		intent.putExtra(SimulateBoxActivity.REQ_BOX_ID, dbModel.getInt("id"));
		intent.putExtra(SimulateBoxActivity.REQ_BOX_LEVEL, mCurrentLevel);
		startActivity(intent);
	}

}
