/*
 * Extends EditText with a one-line setup that widens the left padding by a stored margin.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search box's one-line input. setLeftMargin keeps the text clear of a logo drawn over its
 * left side; initEditText applies it.
 */
public class CYouEditText extends EditText {

	private int leftMargin = 0;

	public CYouEditText(Context context) {
		super(context);
	}

	public CYouEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}

	public void initEditText() {
		setSingleLine(true);
		// Adds to the current padding, so it must follow setLeftMargin, and each call adds the
		// margin again: padding 10 with margin 40 gives 50, then 90.
		setPadding(getPaddingLeft() + leftMargin, getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}
}
