/*
 * Collects a player's nickname, medal count, QQ and command level, validates them, and posts them
 * with the app id and device id to the add-player endpoint. The medal count and command fields are
 * not typed in. Tapping either one opens the same SearchTeamPopUpWindow, which is filled with that
 * field's options and anchored to it. myItemClick then uses the anchor's id to decide which field
 * receives the chosen entry. A successful parse of the reply closes the screen; otherwise a
 * failure toast is shown.
 */
package com.zenlanor.cyframeandroid;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cyframeandroid.service.LoginService;
import com.zenlanor.cyframeandroid.util.Device;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.cyframeandroid.widget.SearchTeamPopUpWindow;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;

import java.util.HashMap;
import java.util.Map;

/**
 * @功能 玩家信息登记
 */
public class PlayerRegistrationActivity extends BaseActivity implements View.OnClickListener {

	private SearchTeamPopUpWindow myPopup = null;
	
	private Button btnSubbmit;
	
	private EditText etNickName;
	private TextView tvCardNum;
	private EditText etQQ;
	private TextView tvCamp;
	private EditText etNote;
	
	/**
	 * Choices for the command field; the first entry is preselected in initView.
	 */
	private String[] campStr = {"1-9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"}; 
	
	@Override
	protected void settingInfo() {
		titleName = this.getIntent().getStringExtra("titleName");
		if(TextUtils.isEmpty(titleName)){
			titleName = "登记玩家信息";
		}
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(R.drawable.icon_back_arrow_selector);
		title.titleTv.setText(titleName);
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {
			@Override public void setMidRightClick(View v) {}
			@Override public void setMidClick(View v) {}
			@Override 
			public void setLeftClick(View v) {
				mContext.finish();
			}
			@Override public void setRightClick(View v) {}
		});
		setCustomTitleView(title);
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_player_registration);
		
		etNickName = (EditText)contentLayout.findViewById(R.id.et_login_nick_name);
		tvCardNum = (TextView)contentLayout.findViewById(R.id.tv_card_num);
		etQQ = (EditText)contentLayout.findViewById(R.id.et_login_qq);
		tvCamp = (TextView)contentLayout.findViewById(R.id.tv_camp);
		etNote = (EditText)contentLayout.findViewById(R.id.et_login_note);
		btnSubbmit = (Button)contentLayout.findViewById(R.id.btn_login);
		// One popup is shared by both pickers; each click rebuilds it with the matching option
		// array and anchor view.
		myPopup = new SearchTeamPopUpWindow(mContext, -1);
		
		btnSubbmit.setOnClickListener(this);
		tvCardNum.setOnClickListener(this);
		tvCamp.setOnClickListener(this);
		
		
		// Both picker fields start with their first option, so the empty checks for them in
		// checkEditText pass unless the text is cleared some other way.
		tvCardNum.setText(GlobalConstant.MEDALSCOUNT_STRARRAY_PLAYER[0]);
		tvCamp.setText(campStr[0]);
	}

	@Override
	protected void onResume() {
		EventReporter2.onPageStart(this, titleName, null);
		super.onResume();
		
	}
	
	/**
	 * Fields are checked in order and only the first empty one is reported. The note field is
	 * optional and is never checked.
	 */
	private boolean checkEditText(){
		boolean flag = false;
		if(TextUtils.isEmpty(etNickName.getText().toString())){
			toastTips("昵称不能为空！");
		}else if(TextUtils.isEmpty(tvCardNum.getText().toString())){
			toastTips("奖牌数不能为空！");
		}else if(TextUtils.isEmpty(etQQ.getText().toString())){
			toastTips("联系qq不能为空！");
		}else if(TextUtils.isEmpty(tvCamp.getText().toString())){
			toastTips("司令部不能为空！");
		}else{
			flag = true;
		}
		return flag;
	}
	
	private void toastTips(String tips){
		Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_card_num:
			myPopup.create(null, GlobalConstant.MEDALSCOUNT_STRARRAY_PLAYER, myItemClick, v);
			myPopup.update();
			break;
		case R.id.tv_camp:
			myPopup.create(null, campStr, myItemClick, v);
			myPopup.update();
			break;
		case R.id.btn_login:
			if(checkEditText()){
				//此处提交
				subbmitData(etNickName.getText().toString(), 
						tvCardNum.getText().toString(), 
						etQQ.getText().toString(), 
						tvCamp.getText().toString(), 
						etNote.getText().toString());
			}
			break;
		default:
			break;
		}

	}
	
	AdapterView.OnItemClickListener myItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The popup's anchor view identifies which field opened it, and position indexes the
			// same array that was passed to create for that field.
			TextView parentView = (TextView)myPopup.getParentView();
			switch (parentView.getId()) {
			case R.id.tv_card_num:
				tvCardNum.setText(GlobalConstant.MEDALSCOUNT_STRARRAY_PLAYER[position]);
				break;
			case R.id.tv_camp:
				tvCamp.setText(campStr[position]);
				break;
			}
			myPopup.closePopup();
		}
	};
	
	private void subbmitData(String nickName,String medalNum,String qq,String command,String remark) {
		
		urlParams = new HashMap<String, Object>();
		urlParams.put("appId", GlobalConstant.APPIDVALUE);
		urlParams.put("nickname", nickName);
		urlParams.put("medalNum", medalNum);
		urlParams.put("qq", qq);
		urlParams.put("command", command);
		urlParams.put("remark", remark);
		urlParams.put("imei", Device.getDeviceId(this));

		sendPostRequest(urlParams, this.getString(R.string.server_add_player));
		BIStatistics.setEvent("提交玩家信息");
	}
	
	@Override
	protected void onNetSuccess(String jsonStr) {
		super.onNetSuccess(jsonStr);
		LoginService service = new LoginService(mContext);
		// Any non-null result from LoginService.getData counts as success, and the screen
		// finishes.
		Map<String, Object> data = service.getData(jsonStr);
		if(data != null){
			toastTips("提交成功！");
			finish();
		}else{
			toastTips("提交失败！");
		}
	}

	@Override
	protected void onNetFailure(String strMsg) {
		super.onNetFailure(strMsg);
		toastTips("提交失败！");
	}
}
