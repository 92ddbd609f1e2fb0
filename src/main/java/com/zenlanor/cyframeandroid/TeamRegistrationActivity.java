/*
 * Collects a team's details and posts them to the server. initView binds three EditTexts and two
 * picker TextViews, which start at the first entry of their GlobalConstant arrays. It also binds a
 * submit button and one shared SearchTeamPopUpWindow. Tapping a picker opens the popup with that
 * picker's array, and myItemClick writes the chosen entry back. Submit validates the name and tag,
 * then subbmitData sends the form. onNetSuccess and onNetFailure toast the outcome, and the page
 * closes only on success.
 */
package com.zenlanor.cyframeandroid;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the submit button and both pickers, switching on the view id.
 */
public class TeamRegistrationActivity extends BaseActivity implements View.OnClickListener {

  private EditText etName, etTag, etRemark;

  private TextView tvPeopleNum, tvRequireMedal;

  private Button btnSubbmit;

  /**
   * A single popup serves both pickers; myItemClick reads the anchor back through getParentView to
   * know which picker to update.
   */
  private SearchTeamPopUpWindow myPopup = null;

  @Override
  protected void settingInfo() {
    this.titleName = this.getIntent().getStringExtra("titleName");
    if (TextUtils.isEmpty(titleName)) {
      this.titleName = "登记战队信息";
    }
    CYouTitlePlus title = new CYouTitlePlus(this);
    title.leftIv.setBackgroundResource(R.drawable.icon_back_arrow_selector);
    title.titleTv.setText(titleName);
    title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

      @Override
      public void setRightClick(View view) {
      }

      @Override
      public void setMidClick(View view) {
      }

      @Override
      public void setLeftClick(View view) {
        mContext.finish();
      }

      @Override
      public void setMidRightClick(View view) {
      }
    });
    setCustomTitleView(title);

  }

  /**
   * 初始化界面
   */
  @Override
  protected void initView() {
    setCyouContentView(R.layout.activity_team_registration);
    etName = (EditText) contentLayout.findViewById(R.id.et_login_name);
    tvPeopleNum = (TextView) contentLayout.findViewById(R.id.tv_people_num);
    tvRequireMedal = (TextView) contentLayout.findViewById(R.id.tv_require_medal);
    etTag = (EditText) contentLayout.findViewById(R.id.et_login_tag);
    etRemark = (EditText) contentLayout.findViewById(R.id.et_login_note);

    btnSubbmit = (Button) contentLayout.findViewById(R.id.btn_login);
    myPopup = new SearchTeamPopUpWindow(mContext, ViewGroup.LayoutParams.FILL_PARENT);
    btnSubbmit.setOnClickListener(this);
    tvPeopleNum.setOnClickListener(this);
    tvRequireMedal.setOnClickListener(this);
    // Presetting the pickers means peopleNum and requireMedal are never sent empty, because
    // checkEditText checks only the name and tag.
    tvPeopleNum.setText(GlobalConstant.PEOPLECOUNT_STRARRAY[0]);
    tvRequireMedal.setText(GlobalConstant.MEDALSCOUNT_STRARRAY[0]);
  }

  @Override
  protected void onResume() {
    EventReporter2.onPageStart(this, titleName, null);
    super.onResume();
  }



  /**
   * Returns true only when the name and tag are both non-empty, testing the name first so only one
   * toast shows. The remark may be empty. TextUtils.isEmpty does not trim, so text made only of
   * spaces passes.
   */
  private boolean checkEditText() {
    boolean rt = false;
    if (TextUtils.isEmpty(etName.getText().toString())) {
      toastTips("队名不能为空！");
    } else if (TextUtils.isEmpty(etTag.getText().toString())) {
      toastTips("标签不能为空！");
    } else {
      rt = true;
    }
    return rt;
  }


  private void toastTips(String tips) {
    Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
  }

  /**
   * Nothing to load: initView already sets the picker defaults and the edit fields start empty.
   */
  @Override
  protected void initData() {

  }


  @Override
  public void onClick(View v) {
    int id = v.getId();
    switch (id) {
      case R.id.btn_login:
        if (checkEditText()) {
          // Picker values are sent as their displayed text, not as array indexes.
          subbmitData(etName.getText().toString(), tvPeopleNum.getText().toString(),
              tvRequireMedal.getText().toString(), etTag.getText().toString(), etRemark.getText()
                  .toString());
        }
        break;
      case R.id.tv_people_num:
        // Passing v as the anchor lets myItemClick tell which array the clicked position belongs
        // to.
        myPopup.create(null, GlobalConstant.PEOPLECOUNT_STRARRAY, myItemClick, v);
        myPopup.update();
        break;
      case R.id.tv_require_medal:
        myPopup.create(null, GlobalConstant.MEDALSCOUNT_STRARRAY, myItemClick, v);
        myPopup.update();
        break;
    }
  }

  AdapterView.OnItemClickListener myItemClick = new AdapterView.OnItemClickListener() {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // position indexes the array that was shown for this anchor; picking the third row under
      // tv_require_medal writes MEDALSCOUNT_STRARRAY[2]. Any other anchor id changes no text, but
      // the popup still closes.
      TextView anchorView = (TextView) myPopup.getParentView();
      switch (anchorView.getId()) {
        case R.id.tv_people_num:
          tvPeopleNum.setText(GlobalConstant.PEOPLECOUNT_STRARRAY[position]);
          break;
        case R.id.tv_require_medal:
          tvRequireMedal.setText(GlobalConstant.MEDALSCOUNT_STRARRAY[position]);
          break;
      }
      myPopup.closePopup();
    }
  };

  /**
   * 提交战队信息到服务器
   */
  private void subbmitData(String name, String peopleNum, String requireMedal, String tag,
      String remark) {
    // A fresh map on each submit keeps values from an earlier attempt from carrying over. The map
    // adds appId and the device id to the five form fields and goes to the server_add_team URL.
    urlParams = new HashMap<String, Object>();
    urlParams.put("appId", GlobalConstant.APPIDVALUE);
    urlParams.put("name", name);
    urlParams.put("peopleNum", peopleNum);
    urlParams.put("requireMedal", requireMedal);
    urlParams.put("tag", tag);
    urlParams.put("remark", remark);
    urlParams.put("imei", Device.getDeviceId(this));
    sendPostRequest(urlParams, getString(R.string.server_add_team));
    // Recorded on every submit attempt, whatever the response turns out to be.
    BIStatistics.setEvent("提交战队信息");
  }

  @Override
  protected void onNetSuccess(String jsonStr) {
    super.onNetSuccess(jsonStr);
    try {
      JSONObject res = new JSONObject(jsonStr);
      // Any status other than "0" shows the server's message and keeps the form open. A missing
      // status yields "" from optString, which also counts as a failure.
      if (!"0".equals(res.optString("status"))) {
        toastTips(res.getString("message"));
        return;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // With status "0", success is decided by LoginService.getData returning a non-null map. On
    // success the page finishes; otherwise it stays open for another try.
    LoginService logService = new LoginService(mContext);
    Map<String, Object> userInfo = logService.getData(jsonStr);
    if (userInfo != null) {
      toastTips("提交成功！");
      finish();
    } else {
      toastTips("提交失败！");
    }
  }

  @Override
  protected void onNetFailure(String strMsg) {
    super.onNetFailure(strMsg);
    // Shows a fixed failure text; strMsg is used only by the superclass call.
    toastTips("提交失败！");
  }
}
