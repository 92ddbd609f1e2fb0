/*
 * Shows one player or team record fetched by id and lets the user edit and resubmit it.
 * settingInfo reads the record type and id from the intent and builds a title bar whose right icon
 * toggles edit mode. initView binds the views, and initData sets the labels, locks the fields and
 * posts the fetch. onNetSuccess fills the fields and only then reveals the edit icon. Saving
 * validates, leaves edit mode and posts an update, and handleError puts the screen back into edit
 * mode when the update fails.
 */
package com.zenlanor.cyframeandroid;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cyframeandroid.service.NewsService;
import com.zenlanor.cyframeandroid.util.Device;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.NetUtilTools;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.cyframeandroid.widget.SearchTeamPopUpWindow;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.EventReporter2;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息管理-详情
 */
public class PlayerManagerDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Selects the player or team variant for the labels, endpoints, field keys, validation rules
	 * and popup lists; it is overwritten from the intent in settingInfo.
	 */
	private int mCurrentType = TYPE_PERSONAL;
	private TextView mEditButton;
	/**
	 * True while the fields are editable; the right title icon toggles it, and handleError sets it
	 * back to true.
	 */
	private boolean mIsEdit = false;

	/**
	 * The five value views map, in order, to the per-type server keys in handleData and
	 * sendUpdateRequest; views 2 and 3 are TextViews filled from a popup list, not typed.
	 */
	private EditText mEditText1;
	private TextView mEditText2;
	private TextView mEditText3;
	private EditText mEditText4;
	private EditText mEditText5;
	private TextView mTextView1;
	private TextView mTextView2;
	private TextView mTextView3;
	private TextView mTextView4;
	private TextView mTextView5;
	private SearchTeamPopUpWindow myPopup = null;
	/**
	 * Options for the player's third field; a popup position indexes this array in myItemClick, so
	 * it must stay the same array that onClick shows.
	 */
	private String [] campStr = {"1-9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};

	protected void settingInfo() {
		mCurrentType = getIntent().getIntExtra(MANAGE_TYPE, TYPE_PERSONAL);
		if(mCurrentType == TYPE_PERSONAL){
			titleName = "玩家信息管理";
		}else{
			titleName = "战队信息管理";
		}
		// Defaults to 0 when the extra is absent; it is sent as "id" in both the fetch and the
		// update.
		mId = getIntent().getIntExtra(ID, 0);

		//title
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(R.drawable.icon_back_arrow_selector);
		title.rightIv.setBackgroundResource(R.drawable.icon_edit_selector);
		title.setRightImageVisible(View.VISIBLE);
		mEditButton = title.rightIv;
		// Hidden until handleData has filled the fields, so editing cannot start on an empty form.
		mEditButton.setVisibility(View.INVISIBLE);
		title.titleTv.setText(titleName);
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

			@Override
			public void setRightClick(View v) {
				// In edit mode a tap saves only if validation passes, leaving edit mode before the
				// request; if validation fails the screen stays editable. switchEditText then
				// reapplies the resulting state either way.
				if(mIsEdit){
					if(checkEditText()){
						mIsEdit = false;
						sendUpdateRequest();
					}
				}else{
					mIsEdit = true;
				}
				
				switchEditText();
			}

			@Override
			public void setMidClick(View v) {
			}

			@Override
			public void setLeftClick(View v) {
				// Leaving while editing asks for confirmation, because unsaved edits would be
				// lost.
				if(mIsEdit){
					showGiveUpDialog();
				}else
					mContext.finish();
			}

			@Override
			public void setMidRightClick(View v) {
			}
		});
		setCustomTitleView(title);
	}

	/**
	 * Applies mIsEdit to the views; disabling views 2 and 3 also stops their clicks, so their
	 * popups open only in edit mode.
	 */
	private void switchEditText(){
		if(mIsEdit){
			mEditButton.setBackgroundResource(R.drawable.icon_edit_finish_selector);
			mEditText1.setBackgroundResource(R.drawable.selector_bg_rect_white);
			mEditText1.setEnabled(true);
			mEditText2.setBackgroundResource(R.drawable.selector_bg_rect_white);
			mEditText2.setEnabled(true);
			mEditText3.setBackgroundResource(R.drawable.selector_bg_rect_white);
			mEditText3.setEnabled(true);
			mEditText4.setBackgroundResource(R.drawable.selector_bg_rect_white);
			mEditText4.setEnabled(true);
			mEditText5.setBackgroundResource(R.drawable.selector_bg_rect_white);
			mEditText5.setEnabled(true);
			// The arrow marks the two fields that are picked from a list.
			mEditText2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.search_team_arraw), null);
			mEditText3.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.search_team_arraw), null);
		}else{
			mEditButton.setBackgroundResource(R.drawable.icon_edit_selector);
			mEditText1.setBackground(null);
			mEditText1.setEnabled(false);
			mEditText2.setBackground(null);
			mEditText2.setEnabled(false);
			mEditText3.setBackground(null);
			mEditText3.setEnabled(false);
			mEditText4.setBackground(null);
			mEditText4.setEnabled(false);
			mEditText5.setBackground(null);
			mEditText5.setEnabled(false);
			mEditText2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			mEditText3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_playermanager_detail);
		mEditText1 = (EditText) contentLayout.findViewById(R.id.edittext1);
		mEditText2 = (TextView) contentLayout.findViewById(R.id.edittext2);
		mEditText3 = (TextView) contentLayout.findViewById(R.id.edittext3);
		mEditText4 = (EditText) contentLayout.findViewById(R.id.edittext4);
		mEditText5 = (EditText) contentLayout.findViewById(R.id.edittext5);
		mTextView1 = (TextView) contentLayout.findViewById(R.id.textview1);
		mTextView2 = (TextView) contentLayout.findViewById(R.id.textview2);
		mTextView3 = (TextView) contentLayout.findViewById(R.id.textview3);
		mTextView4 = (TextView) contentLayout.findViewById(R.id.textview4);
		mTextView5 = (TextView) contentLayout.findViewById(R.id.textview5);
		mEditText2.setOnClickListener(this);
		mEditText3.setOnClickListener(this);
		// One popup is created here and reused for every list pick.
		myPopup = new SearchTeamPopUpWindow(mContext,-1);

		if(mCurrentType == TYPE_PERSONAL){
			// Only the player's QQ field is numeric; the team's tag field keeps its layout input
			// type.
			mEditText4.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}


	@Override
	protected void onResume() {

		EventReporter2.onPageStart(this, titleName+"详情", null);
		super.onResume();
	}

	private void setDefaultText(){
		if(mCurrentType == TYPE_PERSONAL){
			mTextView1.setText("昵称：");
			mTextView2.setText("奖牌数：");
			mTextView3.setText("司令部：");
			mTextView4.setText("联系QQ：");
			mTextView5.setText("备注：");
		}else{
			mTextView1.setText("队名：");
			mTextView2.setText("战队人数：");	
			mTextView3.setText("奖牌要求：");
			mTextView4.setText("标签：");
			mTextView5.setText("备注：");					
		}
	}
	/**
	 *退出确认弹窗
	 */
	private void showGiveUpDialog(){
		DialogUtil.createCommonDialog(PlayerManagerDetailActivity.this, new DialogUtil.CustomDialogCallBack() {

			@Override
			public void OkClick() {
				//不需要任何操作
			}

			@Override
			public void CancelClick() {
				PlayerManagerDetailActivity.this.finish();
			}
		}, "提示","返回将无法保存已修改的信息，确认返回吗？","否","是").show();
	}

	@Override
	protected void initData() {
		setDefaultText();
		// mIsEdit is still false here, so the fields start locked before the fetch result arrives.
		switchEditText();
		sendRequest();
	}

	private void sendRequest(){
		// Fills the inherited urlParams field and posts it to the player or team fetch endpoint
		// chosen by type.
		urlParams=new HashMap<String, Object>();
		urlParams.put("id", mId);
		if(mCurrentType == TYPE_PERSONAL){
			sendPostRequest(urlParams,getString(R.string.server_get_player));
		}else{
			sendPostRequest(urlParams,getString(R.string.server_get_team));
		}
	}

	private int mId;
	/**
	 * Builds the URL from server_root plus the per-type update endpoint. It uses a local map and
	 * posts through fh with an inline callback, so its result never reaches onNetSuccess. Every
	 * field is sent as the string it shows.
	 */
	private void sendUpdateRequest(){
		String path = getString(R.string.server_root);
		Map<String, Object> urlParams=new HashMap<String, Object>();
		urlParams.put("id", mId);
		urlParams.put("appId", GlobalConstant.APPIDVALUE);
		urlParams.put("imei", Device.getDeviceId(PlayerManagerDetailActivity.this));
		if(mCurrentType == TYPE_PERSONAL){
			path +=getString(R.string.server_update_player);
			urlParams.put("nickname", mEditText1.getText().toString());
			urlParams.put("medalNum", mEditText2.getText().toString());
			urlParams.put("command", mEditText3.getText().toString());
			urlParams.put("qq",mEditText4.getText().toString());
			urlParams.put("remark",mEditText5.getText().toString());
		}else{
			path +=getString(R.string.server_update_team);
			urlParams.put("name", mEditText1.getText().toString());
			urlParams.put("peopleNum", mEditText2.getText().toString());
			urlParams.put("requireMedal", mEditText3.getText().toString());
			urlParams.put("tag",mEditText4.getText().toString());
			urlParams.put("remark",mEditText5.getText().toString());
		}
		fh.post(path, urlParams == null ? null : NetUtilTools.getNetParams(urlParams), NetUtilTools.contentType, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (PlayerManagerDetailActivity.this == null) {
					return;
				}

				// The request failed, so the screen is reopened for editing with the user's values
				// kept.
				handleError("修改失败");
			}

			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				if (PlayerManagerDetailActivity.this == null) {
					return;
				}

				JSONObject root = null;
				try {
					// A parse failure leaves root null, which the next check reports as a failed
					// update.
					root = new JSONObject(json);
				} catch (JSONException e) {
				}
				
				if (root == null) {
					handleError("修改失败");
					return;
				}
				if (!root.has("status")) {
					handleError("修改失败");
					return;
				}
				// Status 0 only shows a toast; the screen stays out of edit mode. Status 5055
				// reports a duplicate team tag and, through handleError, reopens editing so the
				// tag can be changed.
				if (Integer.valueOf(root.optInt("status")) == 0) {
					Toast.makeText(PlayerManagerDetailActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				}else if (Integer.valueOf(root.optInt("status")) == 5055) {
					// 标签重复
					handleError("该标签战队已存在");
				} else {
					handleError("修改失败");
					return;
				}

			}
		});
	}

	/**
	 * Needed because setRightClick cleared mIsEdit before sending; turning it back on restores
	 * editable fields holding the rejected values so the user can retry.
	 */
	private void handleError(String msg) {
		Toast.makeText(PlayerManagerDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
		mIsEdit = true;
		switchEditText();
	}
	@Override
	protected void onNetSuccess(String jsonString) {
		super.onNetSuccess(jsonString);
		NewsService newsServece = new NewsService(mContext);
		// The parsed map must hold a nested "warTeam" or "player" object matching the type; a null
		// map or a missing object shows the empty page.
		Map<String, Object> map = newsServece.getNewsList(jsonString);
		if(map == null || (mCurrentType == TYPE_TEAM && map.get("warTeam") == null ) ||(mCurrentType == TYPE_PERSONAL && map.get("player") == null)){
			showNotDataPage(-1);
			return;
		}
		if(mCurrentType == TYPE_TEAM){
			map = (Map<String, Object>) map.get("warTeam");
		}else{
			map = (Map<String, Object>) map.get("player");
		}
		handleData(map);
	}

	/**
	 * Fills the fields in the same key order that sendUpdateRequest sends them back; the team's
	 * medal requirement defaults to "0" and every other field to an empty string.
	 */
	private void handleData(Map<String, Object> map){
		if(mCurrentType == TYPE_PERSONAL){
			mEditText1.setText(getData(map,"nickname", ""));
			mEditText2.setText(getData(map,"medalNum", ""));
			mEditText3.setText(getData(map,"command", ""));
			mEditText4.setText(getData(map,"qq", ""));
			mEditText5.setText(getData(map,"remark", ""));	
		}else{
			mEditText1.setText(getData(map,"name", ""));
			mEditText2.setText(getData(map,"peopleNum", ""));
			mEditText3.setText(getData(map,"requireMedal", "0"));
			mEditText4.setText(getData(map,"tag", ""));
			mEditText5.setText(getData(map,"remark", ""));	
		}
		mEditButton.setVisibility(View.VISIBLE);
	}

	/**
	 * A present key is converted by concatenation, so a number 12 becomes "12" and a present null
	 * value becomes "null"; only an absent key falls back to defaltData.
	 */
	private String getData(Map<String, Object> map,String key,String defaltData){
		String backData = defaltData;
		if(map.containsKey(key)){
			backData = map.get(key) + "";
		}
		return backData;
	}

	@Override
	protected void onNetFailure(String strMsg) {
		showNotDataPage(-1);
	}
	
	
	/**
	 * Intent extra keys and type values that callers must use to open this screen; a missing type
	 * extra falls back to TYPE_PERSONAL.
	 */
	public static final String ID = "id";
	public static final String MANAGE_TYPE = "manage_type";
	public static final int TYPE_PERSONAL = 1;
	public static final int TYPE_TEAM = 2;
	/**
	 * The popup's anchor view tells which field was tapped. The four cases mirror onClick, so
	 * position indexes the array that was shown, e.g. player field 3 at position 0 gives "1-9".
	 * Any other anchor sets nothing, but the popup still closes.
	 */
	private AdapterView.OnItemClickListener myItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TextView parentView = (TextView) myPopup.getParentView();
			if(parentView.getId() == R.id.edittext2 && mCurrentType == TYPE_PERSONAL){
				parentView.setText(GlobalConstant.MEDALSCOUNT_STRARRAY_PLAYER[position]);
			}else if(parentView.getId() == R.id.edittext3 && mCurrentType == TYPE_PERSONAL){
				parentView.setText(campStr[position]);
			}else if(parentView.getId() == R.id.edittext2 && mCurrentType == TYPE_TEAM){
				parentView.setText(GlobalConstant.PEOPLECOUNT_STRARRAY[position]);
			}else if(parentView.getId() == R.id.edittext3 && mCurrentType == TYPE_TEAM){
				parentView.setText(GlobalConstant.MEDALSCOUNT_STRARRAY[position]);
			}
			myPopup.closePopup();

		}
	};
	
	@Override
	public void onClick(View v) {
		// Each branch opens the shared popup anchored to the tapped view with that field's option
		// list.
		if(v.getId() == R.id.edittext2 && mCurrentType == TYPE_PERSONAL){
			myPopup.create(null, GlobalConstant.MEDALSCOUNT_STRARRAY_PLAYER, myItemClick,v);
			myPopup.update();
		}else if(v.getId() == R.id.edittext3 && mCurrentType == TYPE_PERSONAL){
			myPopup.create(null, campStr, myItemClick,v);
			myPopup.update();
		}else if(v.getId() == R.id.edittext2 && mCurrentType == TYPE_TEAM){
			myPopup.create(null, GlobalConstant.PEOPLECOUNT_STRARRAY, myItemClick,v);
			myPopup.update();
		}else if(v.getId() == R.id.edittext3 && mCurrentType == TYPE_TEAM){
			myPopup.create(null, GlobalConstant.MEDALSCOUNT_STRARRAY, myItemClick,v);
			myPopup.update();
		}
	}
	
	/**
	 * 保存时候需要检查edittext
	 * */
	private boolean checkEditText(){
		// Checks the fields in order and stops at the first empty one with a toast. A player needs
		// fields 1 to 4, and a team needs only the name and tag; the remark is optional for both.
		// TextUtils.isEmpty treats only zero length as empty, so text made of spaces passes.
		boolean flag = false;
		if(mCurrentType == TYPE_PERSONAL){
			if(TextUtils.isEmpty(mEditText1.getText().toString())){
				toastTips("昵称不能为空！");
			}else if(TextUtils.isEmpty(mEditText2.getText().toString())){
				toastTips("奖牌数不能为空！");
			}else if(TextUtils.isEmpty(mEditText3.getText().toString())){
				toastTips("司令部不能为空！");
			}else if(TextUtils.isEmpty(mEditText4.getText().toString())){
				toastTips("联系qq不能为空！");
			}else{
				flag = true;
			}
		}else{
			if(TextUtils.isEmpty(mEditText1.getText().toString())){
				toastTips("队名不能为空！");
			}else if(TextUtils.isEmpty(mEditText4.getText().toString())){
				toastTips("标签不能为空！");
			}else{
				flag = true;
			}

		}

		return flag;
	}
	/**
	 * Shows a short toast with the given validation message.
	 */
	private void toastTips(String str){
		Toast.makeText(PlayerManagerDetailActivity.this, str, Toast.LENGTH_SHORT).show();
	}
}
