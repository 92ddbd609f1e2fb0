/*
 * A FragmentActivity that stores itself in mContext during onCreate, so subclasses can read
 * mContext only after calling super.onCreate.
 */
package com.telnovel.game;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the stand-alone screens outside the BaseActivity frame: keeps the screen as mContext;
 * the subclass sets its own content view.
 */
public class ScrollBaseActivity extends FragmentActivity {

	protected Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}
}
