/*
 * Player search screen with a nickname field, a search button and a registration button, plus an
 * embedded comment list. Search opens SearchPlayerListActivity with the trimmed text under
 * PLAYERID, and registration opens PlayerRegistrationActivity. initView adds a CommentListFragment
 * into rootView with fixed channel and news-id arguments. A comment written in
 * CommentInputActivity comes back through onActivityResult and is passed to that fragment's
 * sendComment.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.ToastUtils;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.CommentInputActivity;
import com.telnovel.game.fragment.CommentListFragment;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.SortPopUpWindow;

public class SearchPlayerActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Extra key shared with SearchPlayerListActivity, which reads the nickname under this same
	 * name.
	 */
	public static final String PLAYERID="playerid";
	private Fragment commentListFragment =null;
	private EditText playerIdET;
	private TextView searchPlayerTV;
	private TextView playerRegTV;
	@Override
	protected void settingInfo() {

		titleName = mResources.getString(R.string.search_player);
		// title设置为自定义
		CYouTitlePlus title = new CYouTitlePlus(SearchPlayerActivity.this);
		title.leftIv.setBackgroundResource(R.drawable.icon_back_arrow_selector);
		title.titleTv.setText(titleName);
		String menuId = getIntent().getStringExtra("strategy_menu_id");
		// The sort popup is tied to titleRightIv using the passed menu id. That icon is then set
		// to GONE, so it takes up no space in the title.
		SortPopUpWindow pop = new SortPopUpWindow(this);
		pop.create(menuId, title.titleRightIv);
		title.titleRightIv.setVisibility(View.GONE);
		// These two reads discard their results, so they have no effect on the screen.
		getIntent().getIntExtra("tag_id", 2);
		getIntent().getStringExtra("menu_father_name");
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
		setCyouContentView(R.layout.activity_searchplayer);
		playerIdET=(EditText) contentLayout.findViewById(R.id.playerIdET);
		searchPlayerTV=(TextView) contentLayout.findViewById(R.id.searchPlayerTV);
		playerRegTV=(TextView) contentLayout.findViewById(R.id.playerRegTV);
		// The arguments go to the fragment through Fragment.instantiate. The tag "commentList"
		// lets the FragmentManager find the fragment again.
		Bundle arg = new Bundle();
		arg.putString("CHANNEL_ID", "cr");
		arg.putString("NEWS_IDS", "90002");
		commentListFragment = Fragment.instantiate(this, CommentListFragment.class.getName(), arg);
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.rootView, commentListFragment,"commentList");
		ft.commit();
	}

	 @Override
	  protected void onResume() {
	    EventReporter2.onPageStart(this, titleName, null);
	    super.onResume();
	  }
	
	@Override
	protected void initData() {
		searchPlayerTV.setOnClickListener(this);
		playerRegTV.setOnClickListener(this);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, not the request code. The returned Intent is assumed to
		// be non-null whenever this result arrives.
		if(resultCode==CommentInputActivity.RESULT_COMMENT){
			//发评论 刷新评论
			String comment_string=data.getStringExtra(CommentInputActivity.EXTRA_COMMENT_CONTENT);
			((CommentListFragment)commentListFragment).sendComment(comment_string);
		}
	}
	@Override
	public void onClick(View v) {
		// One Intent is shared by both buttons, and each case sets its own target class.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.searchPlayerTV:
			// The nickname is trimmed, so input of only whitespace counts as empty: it shows a
			// toast and no screen opens.
			String playerId=playerIdET.getText().toString().trim();
			if(TextUtils.isEmpty(playerId)){
				ToastUtils.showToast(mContext, "请输入玩家昵称", true);
			}else{
				intent.setClass(mContext, SearchPlayerListActivity.class);
				intent.putExtra(PLAYERID, playerId);
				startActivity(intent);
			}
			break;
		case R.id.playerRegTV:
			intent.setClass(mContext, PlayerRegistrationActivity.class);
			startActivity(intent);
			break;
		}
		
	}
}
