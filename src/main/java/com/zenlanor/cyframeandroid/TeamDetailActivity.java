/*
 * Shows one team's details read-only, from a TeamBean passed in the launching Intent under
 * TEAMDATA. settingInfo builds a title bar whose back arrow finishes the activity. initView binds
 * five TextViews, and initData fills them from the bean. onResume reports the page start under the
 * resolved title, then calls the superclass.
 */
package com.zenlanor.cyframeandroid;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.bean.TeamBean;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.util.EventReporter2;

/**
 * 战队信息查看页
 */
public class TeamDetailActivity extends BaseActivity {
  /**
   * Intent extra key for the Serializable TeamBean; initData reads it back with this same key.
   */
  public static final String TEAMDATA = "teamdata";

  private TextView tvName, tvPeopleNum, tvRequireMedal, tvTag, tvRemark;

  private TeamBean teamBean;

  @Override
  protected void settingInfo() {
    this.titleName = this.getIntent().getStringExtra("titleName");
    // A caller may pass its own heading as "titleName"; a missing or empty one falls back to the
    // default, so onResume never reports an empty title.
    if (TextUtils.isEmpty(titleName)) {
      this.titleName = "战队信息";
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
        // Only the left back icon does anything; the other three callbacks are left empty.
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
    setCyouContentView(R.layout.activity_team_detail);
    tvName = (TextView) contentLayout.findViewById(R.id.tv_login_name);
    tvPeopleNum = (TextView) contentLayout.findViewById(R.id.tv_login_people_num);
    tvRequireMedal = (TextView) contentLayout.findViewById(R.id.tv_login_requrie_medal);
    tvTag = (TextView) contentLayout.findViewById(R.id.tv_login_tag);
    tvRemark = (TextView) contentLayout.findViewById(R.id.tv_login_note);
  }

  @Override
  protected void initData() {
    // Relies on initView having bound the TextViews. Without the extra the bean is null, and every
    // field keeps its layout text.
    teamBean = (TeamBean) this.getIntent().getSerializableExtra(TEAMDATA);

    if (teamBean != null) {
      tvName.setText(teamBean.getName());
      tvPeopleNum.setText(teamBean.getPeopleNum());
      tvRequireMedal.setText(teamBean.getRequireMedal());
      tvTag.setText(teamBean.getTag());
      tvRemark.setText(teamBean.getRemark());
    }
  }

  @Override
  protected void onResume() {
    EventReporter2.onPageStart(this, titleName, null);
    super.onResume();
  }

}
