/*
 * Translates the launch extra before the parent screen starts: when no URL extra is present, the
 * URL_ADDRESS value is copied into it.
 */
package com.telnovel.game;

import android.os.Bundle;

/**
 * The in-app web page under the name the club page and the search rows start: the page's
 * address comes as "URL_ADDRESS" and is handed on as ActivityCenterActivity's "URL".
 */
public class WebViewActivity extends ActivityCenterActivity {

	public static final String URL_ADDRESS = "URL_ADDRESS";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (getIntent().getStringExtra(URL) == null)
			getIntent().putExtra(URL, getIntent().getStringExtra(URL_ADDRESS));
		// Runs after the copy, so the parent's onCreate already finds URL in the intent.
		super.onCreate(savedInstanceState);
	}
}
