/*
 * Collects a comment's text and returns it to the caller. The send button trims the input, refuses
 * empty text with a toast, and otherwise sets the result and finishes. Back finishes without a
 * result, so the caller sees RESULT_CANCELED.
 */
package com.telnovel.game;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenlanor.cyframeandroid.BaseActivity;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.cr.R;

/**
 * 写评论: the text of a new comment, handed back to the comment list's host with result code 1
 * and the extra "extra_comment_content".
 */
public class CommentInputActivity extends BaseActivity {

	/**
	 * Equals Activity.RESULT_FIRST_USER, so it never collides with RESULT_OK (-1) or
	 * RESULT_CANCELED (0).
	 */
	public static final int RESULT_COMMENT = 1;
	public static final String EXTRA_COMMENT_CONTENT = "extra_comment_content";

	private EditText input;

	@Override
	protected void settingInfo() {
		titleName = getString(R.string.comment_write);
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
		setCyouContentView(R.layout.activity_comment_input);
		input = (EditText) contentLayout.findViewById(R.id.comment_input);
		contentLayout.findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed so that input of only spaces, such as "   ", has length 0 and is
				// refused.
				String content = input.getText().toString().trim();
				if (content.length() == 0) {
					Toast.makeText(mContext, R.string.comment_input_notice, Toast.LENGTH_SHORT).show();
					return;
				}
				// The extra is read back by CommentListActivity.onActivityResult under the same
				// key.
				setResult(RESULT_COMMENT, new Intent().putExtra(EXTRA_COMMENT_CONTENT, content));
				finish();
			}
		});
	}

	@Override
	protected void initData() {
	}
}
