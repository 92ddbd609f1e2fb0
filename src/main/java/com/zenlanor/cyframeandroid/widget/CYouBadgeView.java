/*
 * Shows a small count over one corner of another view. The constructor styles the badge as a
 * rounded, padded label. It swaps the target out of its parent for a FrameLayout holding both
 * target and badge, then places the badge top right. setBadgePosition, show and hide change the
 * badge in place afterwards.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlanor.strategy.cr.R;

/**
 * A count drawn over a corner of a target view. The target is put into a FrameLayout in its place
 * in its parent, with the badge above it. The badge starts hidden.
 */
public class CYouBadgeView extends TextView {

	/**
	 * Corner codes for setBadgePosition; any other value falls back to top right.
	 */
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;

	public CYouBadgeView(Context context, View target) {
		super(context);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(context.getResources().getColor(R.color.badge_bg));
		// A radius of 100 pixels rounds the ends of a label of ordinary height into a pill.
		bg.setCornerRadius(100);
		setBackgroundDrawable(bg);
		// 5dp in pixels, truncated: 10 pixels at density 2.
		int pad = (int) (5 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
		setGravity(Gravity.CENTER);
		setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout container = new FrameLayout(context);
		// The index and layout params are kept so the container takes the target's exact slot. A
		// target with no parent ends up in a container that is not attached anywhere.
		if (parent != null) {
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			// The target is removed first because a view that has a parent can't be added to
			// another group.
			parent.removeView(target);
			parent.addView(container, index, lp);
		}
		// The target is added first and the badge second, so the badge draws above it.
		container.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Only valid after the badge is added, since getLayoutParams is null until then and must
		// be a FrameLayout.LayoutParams.
		setBadgePosition(POSITION_TOP_RIGHT);
	}

	public void setBadgePosition(int position) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		switch (position) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		}
		setLayoutParams(lp);
	}

	public void show() {
		// A badge shown here still has to be hidden with GONE, so it takes no space while hidden.
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
