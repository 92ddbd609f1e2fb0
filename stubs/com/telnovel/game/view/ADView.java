// Stand-in for the ad banner (ads are not rebuilt): a plain empty view that loads nothing.
package com.telnovel.game.view;

import android.content.Context;
import android.view.View;

import com.telnovel.game.util.AdvertisingManager;

public class ADView extends View {

	public ADView(Context context) {
		super(context);
		setVisibility(GONE);
	}

	public void loadAd(AdvertisingManager.ADPosition position) {
	}
}
