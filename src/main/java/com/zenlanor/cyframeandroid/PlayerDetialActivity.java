/*
 * Displays one player's details from a PlayerBean passed as a serializable extra under PLAYERDATA.
 * The title comes from the "titleName" extra, falls back to "玩家信息" when empty, and is also the
 * name reported on each onResume.
 */
package com.zenlanor.cyframeandroid;

import android.text.TextUtils;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.bean.PlayerBean;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.GlobalTitleView;

/** 
* 玩家信息界面
*/

public class PlayerDetialActivity extends BaseActivity {
	/**
	 * Intent key under which callers must put the serialized PlayerBean.
	 */
	public static final String PLAYERDATA = "playerdata";
	private TextView tvNickName, tvCardNum, tvQQ, tvCamp, tvNote;
	private PlayerBean playerBean;

	@Override
	protected void settingInfo() {
		titleName = getIntent().getStringExtra("titleName");
		// TextUtils.isEmpty covers both a missing extra and an empty string.
		if (TextUtils.isEmpty(titleName)) {
			titleName = "玩家信息";
		}
		GlobalTitleView title = new GlobalTitleView(this);
		title.setTitle(titleName);
		setCustomTitleView(title);
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_player_detail);
		tvNickName = (TextView) contentLayout.findViewById(R.id.tv_login_nick_name);
		tvCardNum = (TextView) contentLayout.findViewById(R.id.tv_login_card_num);
		tvQQ = (TextView) contentLayout.findViewById(R.id.tv_login_qq);
		tvCamp = (TextView) contentLayout.findViewById(R.id.tv_login_camp);
		tvNote = (TextView) contentLayout.findViewById(R.id.tv_login_note);
	}

	@Override
	protected void onResume() {
		EventReporter2.onPageStart(PlayerDetialActivity.this, titleName, null);
		super.onResume();
	}

	@Override
	protected void initData() {
		playerBean = (PlayerBean) getIntent().getSerializableExtra(PLAYERDATA);
		// Without a bean the text views keep whatever the layout gives them.
		if (null != playerBean) {
			tvNickName.setText(playerBean.getNickname());
			// The card-number view shows the bean's medal number.
			tvCardNum.setText(playerBean.getMedalNum());
			tvQQ.setText(playerBean.getQq());
			tvCamp.setText(playerBean.getCommand());
			tvNote.setText(playerBean.getRemark());
		}
	}
}
