// Stand-in for the portal sign-in SDK's stored login (sign-in is not rebuilt): the user that
// PPUtil.passportAuth signed in, kept in the app's preferences; none until then.
package com.telnovel.game.util;

import android.app.AppGlobals;
import android.content.Context;
import android.content.SharedPreferences;

import com.telnovel.game.bean.PPUserBean;

public class DBUtil3X {

	private static final String PREFS = "pp_login";

	/** The signed-in user, or null when nobody has signed in. */
	public static PPUserBean getLoginedUser() {
		Context app = AppGlobals.getInitialApplication();
		if (app == null) {
			return null;
		}
		SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String ppinf = prefs.getString("ppinf", null);
		return ppinf == null ? null : new PPUserBean(ppinf, prefs.getString("ppmdig", ""), prefs.getString("pprdig", ""));
	}

	static void saveLoginedUser(Context context, PPUserBean user) {
		context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("ppinf", user.getPpinf())
				.putString("ppmdig", user.getPpmdig())
				.putString("pprdig", user.getPprdig())
				.apply();
	}
}
