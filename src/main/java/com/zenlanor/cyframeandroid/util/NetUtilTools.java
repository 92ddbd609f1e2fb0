/*
 * Builds POST bodies that match contentType, and checks whether the device is online before a
 * request.
 */
package com.zenlanor.cyframeandroid.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/** Request bodies for FinalHttp.post and the network check. */
public class NetUtilTools {

	public static final String contentType = "application/x-www-form-urlencoded; charset=UTF-8";

	/** The params as a form body: key=value pairs joined by '&', both URL-encoded in UTF-8. */
	public static String getNetParams(Map<String, Object> params) {
		// Pairs keep the map's iteration order; {q: "a b", page: null} gives "q=a+b&page=", since
		// URLEncoder writes a space as '+' and a null value leaves nothing after '='.
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, Object> e : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(e.getKey(), GlobalConstant.DEFAULT_CHARSET)).append('=');
				if (e.getValue() != null) {
					body.append(URLEncoder.encode(e.getValue().toString(), GlobalConstant.DEFAULT_CHARSET));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return body.toString();
	}

	public static boolean hasNetwork(Context context) {
		// Needs the ACCESS_NETWORK_STATE permission; a missing service or no active network gives
		// false.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
