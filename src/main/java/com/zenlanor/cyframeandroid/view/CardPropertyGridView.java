/*
 * Lets a grid of card properties grow to its full height inside a scrolling page.
 */
package com.zenlanor.cyframeandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that is as tall as all its rows, so it can sit in a scrolling page without scrolling
 * itself.
 */
public class CardPropertyGridView extends GridView {

	public CardPropertyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest size a MeasureSpec can carry, sent with AT_MOST, makes GridView measure
		// every row; the parent's height spec is ignored.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
