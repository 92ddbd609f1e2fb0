// Stand-in for the share SDK and downloader pages (outside services, not rebuilt): sharing hands
// the text to the system's share chooser, an APK download opens the link outside the app.
package com.telnovel.game.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PageCtrl {

	public static void start2WeiboMoreSharePage(Activity activity, int flag, String title, String content,
			String picUrl, String url, boolean fromNative) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, (content == null || content.length() == 0 ? title : content) + " " + url);
		activity.startActivity(Intent.createChooser(send, title));
	}

	public static void startDownloadAPK(Context context, String url, String from) {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(view);
	}
}
