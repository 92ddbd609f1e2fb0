// Stand-in for the share SDK's WeChat callback screen (an outside share service, not rebuilt):
// a plain Activity that closes at once, as there is no share result to handle.
package com.zenlanor.platformsdk.share.wechat;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
