/*
 * Runs the team-recruiting screen: a comment list fragment, two filter selectors for people count
 * and medal count, a registration button and a search button. Both selectors share one popup, and
 * its item listener tells which selector opened it by the popup's parent view, then writes the
 * picked array entry into that TextView. Search passes the selected texts on to
 * SearchTeamListActivity. initData uses the views that initView looks up, so initView must run
 * first. onActivityResult forwards entered comments to the fragment that initView created.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.cyframeandroid.widget.SearchTeamPopUpWindow;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.CommentInputActivity;
import com.telnovel.game.fragment.CommentListFragment;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.SortPopUpWindow;

/**
 *@Description 战队招募界面
 */
public class SearchTeamActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra keys; SearchTeamListActivity reads these same constants to build its request
	 * filters.
	 */
	public final static String PEOPLECOUNT = "peoplecount";	//人数
	public final static String MEDALSCOUNT = "medalscount";	//勋章数

	private TextView peoplecount;    //人数
	private TextView medalscount;    //勋章数
	private TextView teamRegTV;		//战队注册
	private TextView searchTeamTV;	//查询战队

	/**
	 * A single popup instance serves both selectors; it is created in initData, so clicks before
	 * initData would find it null.
	 */
	private SearchTeamPopUpWindow myPopup = null;
	private Fragment commentListFragment = null;


	@Override
	protected void settingInfo() {
		titleName = "战队招募";
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(R.drawable.icon_back_arrow_selector);
		title.titleTv.setText(titleName);
		String menuId = getIntent().getStringExtra("strategy_menu_id");
		// The sort popup is bound to the right title icon using the menu id from the intent.
		SortPopUpWindow pop = new SortPopUpWindow(this);
		pop.create(menuId, title.titleRightIv);
		title.titleRightIv.setVisibility(View.GONE);
		getIntent().getIntExtra("tag_id", 2);
		getIntent().getStringExtra("menu_father_name");
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

			@Override
			public void setRightClick(View view) {
				// The right title action opens the shared search screen.
				CommonUtils.startSearchActivity(mContext);
			}

			@Override
			public void setMidRightClick(View view) {

			}

			@Override
			public void setMidClick(View view) {

			}

			@Override
			public void setLeftClick(View view) {
				SearchTeamActivity.this.mContext.finish();
			}
		});
		setCustomTitleView(title);
	}

	@Override
	protected void initView() {
		// 布局初始化
		setCyouContentView(R.layout.activity_searchteam);

		// The fragment gets fixed channel and news ids, so the comment list it loads does not
		// depend on the incoming intent.
		Bundle args = new Bundle();
		String fromId = "cr";
		String newsId = "90001";
		args.putString("CHANNEL_ID",fromId);
		args.putString("NEWS_IDS", newsId);

		// Kept in a field so onActivityResult can hand new comments to this same fragment
		// instance.
		commentListFragment = Fragment.instantiate(this, CommentListFragment.class.getName(),args);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The fragment goes into R.id.rootView under the tag "commentList".
		ft.add(R.id.rootView, commentListFragment, "commentList");


		ft.commit();

		// Looked up only after setCyouContentView, because contentLayout holds the inflated
		// layout.
		peoplecount		= (TextView)contentLayout.findViewById(R.id.peoplecount_choose);
		medalscount		= (TextView)contentLayout.findViewById(R.id.medalscount_choose);
		teamRegTV      	= (TextView)contentLayout.findViewById(R.id.teamRegTV);    
		searchTeamTV	= (TextView)contentLayout.findViewById(R.id.searchTeamTV);	


	}

	@Override
	protected void initData() {
		//人数,，和，勋章数，初始数据设定
		peoplecount.setText(GlobalConstant.PEOPLECOUNT_STRARRAY[0]);
		medalscount.setText(GlobalConstant.MEDALSCOUNT_STRARRAY[0]);
		myPopup = new SearchTeamPopUpWindow(this,-1);
		//设置按钮监听事件
		peoplecount.setOnClickListener(this);
		medalscount.setOnClickListener(this);
		teamRegTV.setOnClickListener(this);
		searchTeamTV.setOnClickListener(this);
	}


	/**
	 * The position indexes the array that belongs to the TextView that opened the popup. For
	 * example, picking position 2 after tapping the medal selector sets medalscount to
	 * MEDALSCOUNT_STRARRAY[2]. Any other parent id changes nothing, and the popup closes in every
	 * case.
	 */
	AdapterView.OnItemClickListener myItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			TextView parentView = (TextView) myPopup.getParentView();
			switch (parentView.getId()){
			case R.id.peoplecount_choose:
				peoplecount.setText(GlobalConstant.PEOPLECOUNT_STRARRAY[position]);
				break;
			case R.id.medalscount_choose:
				medalscount.setText(GlobalConstant.MEDALSCOUNT_STRARRAY[position]);
				break;
			}
			myPopup.closePopup();
		}
	};

	@Override
	protected void onResume() {
		// Reports the page under titleName, which settingInfo set.
		EventReporter2.onPageStart(this, titleName, null);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.peoplecount_choose:	//弹出人数选择列表
			// Passing peoplecount as the last argument makes it the popup's parent view, which
			// myItemClick later reads to choose the array.
			myPopup.create(null, GlobalConstant.PEOPLECOUNT_STRARRAY, myItemClick,peoplecount);
			myPopup.update();
			break;
		case R.id.medalscount_choose: //弹出勋章数选择列表
			myPopup.create(null, GlobalConstant.MEDALSCOUNT_STRARRAY, myItemClick,medalscount);
			myPopup.update();
			break;

		case R.id.teamRegTV:	//战队注册
			intent.setClass(this, TeamRegistrationActivity.class);
			startActivity(intent);
			break;

		case R.id.searchTeamTV:	//搜索战队
			intent.setClass(this, SearchTeamListActivity.class);
			// The filters travel as their displayed text, not as array indexes.
			intent.putExtra(PEOPLECOUNT, peoplecount.getText().toString());
			intent.putExtra(MEDALSCOUNT, medalscount.getText().toString());
			startActivity(intent);
			break;
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so any result carrying RESULT_COMMENT posts its content
		// through the fragment.
		if (resultCode == CommentInputActivity.RESULT_COMMENT)
		{
			String content = data.getStringExtra(CommentInputActivity.EXTRA_COMMENT_CONTENT);
			((CommentListFragment)commentListFragment).sendComment(content);
		}
	}
}
