// Stand-in for the portal sign-in SDK (sign-in is not rebuilt): passportAuth signs in a local
// user at once, with fresh random cookie values, and reports success on the caller's thread.
package com.telnovel.game.util;

import android.content.Context;

import com.telnovel.game.bean.PPUserBean;

import java.util.UUID;

public class PPUtil {

	public interface LoginCallback {
		void onLoginSuccess(PPUserBean ppUserBean);

		void onLoginFail(String msg);

		void onCancel();
	}

	public static void passportAuth(Context context, LoginCallback callback) {
		PPUserBean user = new PPUserBean(UUID.randomUUID().toString(), UUID.randomUUID().toString(),
				UUID.randomUUID().toString());
		DBUtil3X.saveLoginedUser(context, user);
		callback.onLoginSuccess(user);
	}
}
