/*
 * Builds a blue title bar in code: a centred single-line title that takes all spare width,
 * followed by two right-hand buttons that start hidden. Screens set the title text and show, style
 * or fetch the buttons to attach their own click handling; the bar handles no clicks itself.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.util.DensityUtils;

/**
 * Title bar of the web pages: the title and two buttons on the right.
 */
public class GlobalTitleView extends LinearLayout {

	private TextView titleTv;
	private Button rightDiyBtn;
	private Button rightDiyBtn2;

	public GlobalTitleView(Context context) {
		this(context, null);
	}

	public GlobalTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.rgb(0x2D, 0x6D, 0xB5));
		int pad = DensityUtils.dip2px(context, 8);
		setPadding(pad, pad, pad, pad);
		titleTv = new TextView(context);
		titleTv.setTextColor(Color.WHITE);
		titleTv.setTextSize(18);
		titleTv.setSingleLine(true);
		titleTv.setGravity(Gravity.CENTER);
		// Zero width with weight 1 lets the title fill whatever the buttons leave, so it stays
		// centred in that space and shrinks when a button appears.
		addView(titleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		int size = DensityUtils.dip2px(context, 32);
		rightDiyBtn = button(context, pad);
		addView(rightDiyBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
		rightDiyBtn2 = button(context, pad);
		// Only the second button gets a left margin, which spaces it from the first.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
		lp.leftMargin = pad;
		addView(rightDiyBtn2, lp);
	}

	/** A right button, hidden until its screen shows it; wide enough for a word on its icon. */
	private static Button button(Context context, int pad) {
		Button b = new Button(context);
		// Both the TextView and the View minimums are cleared, since a button style may set either
		// and one left in place keeps the button from shrinking to its 32dp height and its content
		// width.
		b.setMinWidth(0);
		b.setMinHeight(0);
		b.setMinimumWidth(0);
		b.setMinimumHeight(0);
		b.setPadding(pad, 0, pad, 0);
		b.setTextSize(12);
		b.setTextColor(Color.WHITE);
		b.setVisibility(View.GONE);
		return b;
	}

	public void setTitle(String title) {
		titleTv.setText(title);
	}

	/** Long titles are shortened in the middle. */
	public void setLongerTitleMiddleEffect() {
		titleTv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
	}

	/**
	 * Only the first button has a visibility setter here; the second is reached through
	 * getRightDiyBtn2().
	 */
	public void setRightDiyBtnVisible(boolean visible) {
		rightDiyBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setRightDiyBtnTextColor(int color) {
		rightDiyBtn.setTextColor(color);
	}

	/** This bar has no menu of its own; the right buttons stand for it. */
	public void setMoreBtnVisible(boolean visible) {
	}

	public void setRightDiyBtnIcon(int resId) {
		// The icon is set as the background, so it stretches to the button's bounds and any text
		// draws over it.
		rightDiyBtn.setBackgroundResource(resId);
	}

	public View getRightDiyBtn() {
		return rightDiyBtn;
	}

	public void setRightDiyBtnIcon2(int resId) {
		rightDiyBtn2.setBackgroundResource(resId);
	}

	public Button getRightDiyBtn2() {
		return rightDiyBtn2;
	}
}
