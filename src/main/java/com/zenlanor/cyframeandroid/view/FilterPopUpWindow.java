/*
 * Drives a full-screen filter popup for a card list. create inflates the layout, wires the
 * checkboxes and makes a click view toggle the popup. Pressing confirm turns the checked type and
 * quality boxes into a SQL query and passes it to the hosting CardGuideActivity. Closing takes two
 * phases: the overridden dismiss only plays an upward slide, and the end of that animation calls
 * superDismiss, which really closes the window. create must run before showing, closing or
 * isShowing, because it sets popupWindow.
 */
package com.zenlanor.cyframeandroid.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenlanor.cyframeandroid.CardGuideActivity;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.MainApplication;
import com.telnovel.game.util.BIStatistics;

import java.util.ArrayList;
import java.util.List;

public class FilterPopUpWindow {

	private boolean isInit = false;

	private String title = "";
	private String menuId;
	private Activity context;
	private View popupView;
	private View parentView;
	private ImageView bottomIV;
	private FilterPopupWindow popupWindow;
	private TranslateAnimation animDown;
	private TranslateAnimation animUp;
	private LinearLayout mContentLayout;
	private Button mFilterOkButton;
	private CheckBox mCommon;
	private CheckBox mRare;
	private CheckBox mEpic;
	private CheckBox mLegendary;
	private CheckBox mJianZhu;
	private CheckBox mKapai;
	private CheckBox mFashu;
	/**
	 * Index i of this list pairs with quality[i], in the order common, rare, epic, legendary.
	 */
	private List<CheckBox> qualityCheckBoxs = new ArrayList<CheckBox>();
	/**
	 * Index j pairs with typeStrings[j]; initView adds the boxes as kapai, jianzhu, fashu to
	 * match, which is not the order of the layout ids.
	 */
	private List<CheckBox> typeCheckBoxs = new ArrayList<CheckBox>();
	private String[] typeStrings = { "kapai", "jianzhu", "fashu" };
	private int[] quality = { 1, 2, 3, 4 };

	/**
	 * Checkbox states are read only when confirm is pressed, not as they change.
	 */
	CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		}
	};

	/**
	 * Only stores the activity; no view exists until create is called.
	 */
	public FilterPopUpWindow(Activity context) {

		this.context = context;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitle(String title, int tagId) {
		this.title = title;
	}

	public View getParentView() {
		return parentView;
	}

	public void setParentView(View parentView) {
		this.parentView = parentView;
	}

	/**
	 * PopupWindow初始化化方法
	 * 
	 * @param menuId
	 *            菜单id
	 * @param parentView
	 *            弹出窗口的锚点视图
	 * @param clickView
	 *            点击后显示或关闭窗口的视图
	 */
	public void create(String menuId, View parentView, View clickView) {
		this.menuId = menuId;
		this.parentView = parentView;
		// MainApplication.isAddSort decides whether the anchor view is shown; when it is set, the
		// activity is also registered through addAct.
		if (!MainApplication.isAddSort) {
			parentView.setVisibility(View.INVISIBLE);
		} else {
			parentView.setVisibility(View.VISIBLE);
			MainApplication.addAct(context);
		}
		popupView = LayoutInflater.from(context).inflate(R.layout.cardguide_filter, null);
		initAnim();

		mContentLayout = (LinearLayout) popupView.findViewById(R.id.content_layout);

		initView();

		// Full-screen and focusable; the dismiss listener passed here makes every dismiss play the
		// closing slide first.
		popupWindow = new FilterPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true, onSortDismissListener);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// Clicking clickView toggles the popup, and clicking the popup's own background closes it.
		clickView.setOnClickListener(new ShowPopupWindowListener());
		popupView.setOnClickListener(new PopupWindowListener());

	}

	private void initView() {
		mCommon = (CheckBox) popupView.findViewById(R.id.btn_0);
		mRare = (CheckBox) popupView.findViewById(R.id.btn_1);
		mEpic = (CheckBox) popupView.findViewById(R.id.btn_2);
		mLegendary = (CheckBox) popupView.findViewById(R.id.btn_3);
		mJianZhu = (CheckBox) popupView.findViewById(R.id.btn_type_0);
		mKapai = (CheckBox) popupView.findViewById(R.id.btn_type_1);
		mFashu = (CheckBox) popupView.findViewById(R.id.btn_type_2);
		mFilterOkButton = (Button) popupView.findViewById(R.id.filter_card_ok);

		mCommon.setOnCheckedChangeListener(listener);
		mRare.setOnCheckedChangeListener(listener);
		mEpic.setOnCheckedChangeListener(listener);
		mLegendary.setOnCheckedChangeListener(listener);
		mJianZhu.setOnCheckedChangeListener(listener);
		mKapai.setOnCheckedChangeListener(listener);
		mFashu.setOnCheckedChangeListener(listener);
		qualityCheckBoxs.add(mCommon);
		qualityCheckBoxs.add(mRare);
		qualityCheckBoxs.add(mEpic);
		qualityCheckBoxs.add(mLegendary);
		typeCheckBoxs.add(mKapai);
		typeCheckBoxs.add(mJianZhu);
		typeCheckBoxs.add(mFashu);

		mFilterOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BIStatistics.setEvent("点击确定/卡牌图鉴", null);
				String sql = getCardFilterSql();
				// An empty query means no box is checked, so the list is left as it is but the
				// popup still closes. The context must be a CardGuideActivity for the cast below.
				if (!sql.isEmpty()) {
					CardGuideActivity mActivity = ((CardGuideActivity) context);
					mActivity.filterCardListData(sql);
				}
				closePopup();
			}
		});
	}

	/**
	 * Builds one select per table and joins them with union. Example: with kapai and fashu checked
	 * and qualities 1 and 3, it gives "select ... from kapai where quality in (1,3) union select
	 * ... from fashu where quality in (1,3) order by unlockarena,quality,type". With only
	 * qualities checked, all three tables are used. With nothing checked, it returns "".
	 */
	public String getCardFilterSql() {
		String sql = "";
		boolean isTypeChecked = false;
		boolean isQualityChecked = false;
		for (CheckBox checkBox : typeCheckBoxs) {
			if (checkBox.isChecked()) {
				isTypeChecked = true;
				break;
			}
		}
		for (CheckBox checkBox : qualityCheckBoxs) {
			if (checkBox.isChecked()) {
				isQualityChecked = true;
				break;
			}
		}
		if (isTypeChecked) {
			boolean isNotFirstType = false;
			for (int j = 0; j < typeCheckBoxs.size(); j++) {
				if (typeCheckBoxs.get(j).isChecked()) {
					if (isNotFirstType) {
						sql += " union ";
					}
					sql += "select *,name as image_text,image as image_url from " + typeStrings[j];

					boolean isNotFirstQuality = false;
					for (int i = 0; i < qualityCheckBoxs.size(); i++) {
						if (qualityCheckBoxs.get(i).isChecked() && !isNotFirstQuality) {
							sql += " where quality in (" + quality[i];
							isNotFirstQuality = true;
						} else if (qualityCheckBoxs.get(i).isChecked()) {
							sql += "," + quality[i];
						}
						// The parenthesis closes after the last quality box, and only if some
						// quality is checked; otherwise the select has no where clause.
						if (i == qualityCheckBoxs.size() - 1 && isQualityChecked) {
							sql += ")";
						}
					}
					isNotFirstType = true;
				}

			}
			// The order by follows the last select, so it sorts the whole union.
			sql += " order by unlockarena,quality,type";
			return sql;
		} else if (isQualityChecked) {
			boolean isNotFirstType = false;
			for (int j = 0; j < typeStrings.length; j++) {
				if (isNotFirstType) {
					sql += " union ";
				}
				sql += "select *,name as image_text,image as image_url from " + typeStrings[j];
				boolean isNotFirstQuality = false;
				for (int i = 0; i < qualityCheckBoxs.size(); i++) {
					if (qualityCheckBoxs.get(i).isChecked() && !isNotFirstQuality) {
						sql += " where quality in (" + quality[i];
						isNotFirstQuality = true;
					} else if (qualityCheckBoxs.get(i).isChecked()) {
						sql += "," + quality[i];
					}
					// This branch is reached only when a quality is checked, so the where clause
					// is always open here and the parenthesis always closes it.
					if (i == qualityCheckBoxs.size() - 1) {
						sql += ")";
					}
				}
				isNotFirstType = true;
			}
			sql += " order by unlockarena,quality,type";
			return sql;
		}
		return sql;
	}

	private void initAnim() {
		final long ANIMDURATION = 200;
		// Slides in from one screen height above, over 200 ms.
		animDown = new TranslateAnimation(0, 0, -MainApplication.screenHight, 0);
		animDown.setDuration(ANIMDURATION);
		animDown.setInterpolator(new AccelerateInterpolator());
		animDown.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		// The reverse slide; the window is really closed only when this animation ends.
		animUp = new TranslateAnimation(0, 0, 0, -MainApplication.screenHight);
		animUp.setDuration(ANIMDURATION);
		animUp.setInterpolator(new AccelerateInterpolator());
		animUp.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				popupWindow.superDismiss();
			}
		});
	}

	private class ShowPopupWindowListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Shows the popup if it is hidden and closes it if it is showing.
			if (popupWindow.isShowing()) {
				closePopup();
			} else {

				// The popup is anchored below parentView with no offset, then slides down into
				// place.
				popupWindow.showAsDropDown(FilterPopUpWindow.this.parentView, 0, 0);
				popupWindow.update();
				popupView.startAnimation(animDown);

			}
		}
	}

	private class PopupWindowListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			closePopup();
		}
	}

	public String getMenuId() {
		return menuId;
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	/**
	 * dismiss is overridden, so this starts the closing animation rather than removing the window
	 * at once.
	 */
	public void closePopup() {

		if (popupWindow != null && popupWindow.isShowing()) {

			popupWindow.dismiss();
		}

	}

	private void startAnimUp() {

		// The upward slide starts only while the window is showing.
		if (popupWindow != null && popupWindow.isShowing()) {

			popupView.startAnimation(animUp);
		}
	}

	/**
	 * Connects FilterPopupWindow.dismiss to the closing animation.
	 */
	OnSortDismissListener onSortDismissListener = new OnSortDismissListener() {

		@Override
		public void onDismiss() {

			startAnimUp();
		}
	};

	public class FilterPopupWindow extends PopupWindow {

		/**
		 * Set to false when a dismiss starts the slide, and set back to true only by superDismiss,
		 * so repeated dismiss calls during the animation are ignored.
		 */
		boolean isAnimFinish = true;

		OnSortDismissListener linstener;

		public FilterPopupWindow(View contentView, int width, int height, boolean focusable,
				OnSortDismissListener linstener) {
			super(contentView, height, width, focusable);

			this.linstener = linstener;
		}

		// 先播放收起动画，动画结束后由superDismiss真正关闭窗口
		@Override
		public void dismiss() {

			// System dismisses, such as the back key, also arrive here and take the same animated
			// path.
			if (isAnimFinish) {
				linstener.onDismiss();
				isAnimFinish = false;
			}
		}

		/**
		 * Called at the end of animUp; it resets the flag before the real dismiss.
		 */
		public void superDismiss() {

			isAnimFinish = true;
			super.dismiss();
		}
	}

	interface OnSortDismissListener {
		void onDismiss();
	}

}
