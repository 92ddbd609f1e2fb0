/*
 * Club screen with a title bar whose menu popup is anchored to titleRightIv, and a single button
 * that opens WebViewActivity on the URL stored in the blzm_url string resource. initData and
 * onNetSuccess are empty, so nothing is loaded beyond the layout.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.WebViewActivity;
import com.telnovel.game.view.SortPopUpWindow;

public class CocClubActivity extends BaseActivity {

	Button bt_enter;

	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.club_title);
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.titleTv.setText(titleName);
		title.titleRightIv.setBackgroundResource(R.drawable.selector_btn_menu);
		title.titleRightIv.setVisibility(View.VISIBLE);

		String menuId = getIntent().getStringExtra("strategy_menu_id");
		// 这里创建SortPopUpWindow对象
		SortPopUpWindow pop = new SortPopUpWindow(this);
		// titleRightIv is the only title icon made visible here, so it is the popup's anchor.
		pop.create(menuId, title, title.titleRightIv);

		getIntent().getIntExtra("tag_id", 2);
		getIntent().getStringExtra("menu_father_name");
		pop.setTitle(titleName);

		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {
			@Override
			public void setRightClick(View v) {
				// 这里点的是rightIv的点击事件，并不是pop中按钮的点击事件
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
			}
		});
		setCustomTitleView(title);
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_club);
		bt_enter = (Button) contentLayout.findViewById(R.id.bt_enter);
		// The URL is read from resources on every click and passed under the "URL_ADDRESS" extra
		// key.
		bt_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("URL_ADDRESS", CocClubActivity.this.mContext.getResources().getString(R.string.blzm_url));
				// Uses the activity itself to start the web view, with mContext only serving as
				// the source of the intent.
				CocClubActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onNetSuccess(String t) {

	}

}
