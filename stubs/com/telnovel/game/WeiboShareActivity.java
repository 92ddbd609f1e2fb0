// Stand-in for the share SDK's Weibo share screen (an outside share service, not rebuilt):
// only the content flag the callers pass on to PageCtrl.start2WeiboMoreSharePage.
package com.telnovel.game;

import android.app.Activity;

public class WeiboShareActivity extends Activity {

	public static final int NEWS_FLAG = 1;
}
