// Stand-in for the ad service's slot list (ads are not rebuilt): the slots the screens name.
package com.telnovel.game.util;

public class AdvertisingManager {

	public enum ADPosition {
		DB_LISTITEM
	}
}
