/*
 * Hosts a CommentListFragment for one thread and relays written comments to it. initView builds
 * the fragment's arguments from the app's channel id and the "changyanId" extra. The fragment's
 * write button starts CommentInputActivity through this activity, and onActivityResult passes the
 * returned text to the fragment's sendComment.
 */
package com.telnovel.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.telnovel.game.fragment.CommentListFragment;
import com.zenlanor.cyframeandroid.BaseActivity;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.cr.R;

/**
 * The comments of one thread, extra "changyanId" (the thread's id in the app's channel), with the
 * same writing as the recruitment screens.
 */
public class CommentListActivity extends BaseActivity {

	private CommentListFragment commentListFragment;

	@Override
	protected void settingInfo() {
		titleName = getString(R.string.comment_title);
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(R.drawable.icon_back_arrow_selector);
		title.titleTv.setText(titleName);
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {
			@Override public void setRightClick(View v) {}
			@Override public void setMidClick(View v) {}
			@Override public void setMidRightClick(View v) {}
			@Override
			public void setLeftClick(View v) {
				finish();
			}
		});
		setCustomTitleView(title);
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_comment_list);
		Bundle args = new Bundle();
		args.putString(CommentListFragment.CHANNEL_ID, GlobalConstant.CHANNEL_ID);
		// A missing extra gives 0, so the thread id sent is "0". The id travels as a string, e.g.
		// 57 becomes "57".
		args.putString(CommentListFragment.NEWS_IDS, String.valueOf(getIntent().getIntExtra("changyanId", 0)));
		commentListFragment = (CommentListFragment) Fragment.instantiate(this, CommentListFragment.class.getName(), args);
		getSupportFragmentManager().beginTransaction().add(R.id.comment_container, commentListFragment).commit();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the input screen's send button sets this code. Its back button yields
		// RESULT_CANCELED (0), which is ignored here, so data is non-null on this path.
		if (resultCode == CommentInputActivity.RESULT_COMMENT) {
			commentListFragment.sendComment(data.getStringExtra(CommentInputActivity.EXTRA_COMMENT_CONTENT));
		}
	}
}
