/*
 * A placeholder panel inflated from a layout, holding a spinner and a message that switches
 * between loading, error and empty states.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlanor.strategy.cr.R;

/**
 * The state shown in place of a list: type 1 loading, type 2 an error to tap for a reload (its
 * text from setErrorRes), type 3 no content.
 */
public class NormalEmptyView extends LinearLayout {

	private ProgressBar progressBar;
	private TextView textView;
	/**
	 * Error text used by type 2; a change takes effect at the next setEmptyType(2).
	 */
	private int errorRes = R.string.cards_empty_error;

	public NormalEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(android.view.Gravity.CENTER);
		LayoutInflater.from(context).inflate(R.layout.normal_empty_view, this);
		progressBar = (ProgressBar) findViewById(R.id.emptyPb);
		textView = (TextView) findViewById(R.id.emptyTv);
	}

	public void setErrorRes(int errorRes) {
		this.errorRes = errorRes;
	}

	public void setEmptyType(int type) {
		// The spinner shows only while loading; any type other than 1 or 2 falls through to the
		// no-data text.
		progressBar.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		if (type == 1) {
			textView.setText(R.string.cards_empty_loading);
		} else if (type == 2) {
			textView.setText(errorRes);
		} else {
			textView.setText(R.string.cards_empty_nodata);
		}
	}
}
