/*
 * Builds an update record from a JSON reply in three ways, each reading JSON keys and the expected
 * status through string resources on the given Context. parseJSON and pushLibParseJSON apply the
 * same status test and take the log text from a resource. parseAPKJSON checks a different status
 * code, reads a nested data object and takes the log from the reply. The push and apk parsers show
 * a toast on a status mismatch, and every parser returns null when no update applies, so callers
 * must check the result.
 */
package com.zenlanor.cyframeandroid.bean;

import android.content.Context;

import com.zenlanor.cyframeandroid.util.ToastUtils;
import com.zenlanor.strategy.cr.R;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Update implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 更新日志
	 */
	private String mUpdateLog;
	/**
	 * 下载路径
	 */
	private String mDownloadUrl;
	/**
	 * 版本名称
	 */
	private String mVersionName;

	/**
	 * Only parseJSON sets this; the other two parsers leave it at 0.
	 */
	private int length;

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getVersionName() {
		return mVersionName;
	}

	public void setVersionName(String string) {
		this.mVersionName = string;
	}

	public String getDownloadUrl() {
		return mDownloadUrl;
	}

	public void setDownloadUrl(String mDownloadUrl) {
		this.mDownloadUrl = mDownloadUrl;
	}

	public String getUpdateLog() {
		return mUpdateLog;
	}

	public void setUpdateLog(String mUpdateLog) {
		this.mUpdateLog = mUpdateLog;
	}

	/**
	 * 解析JSON数据
	 * 
	 * @param paramString
	 * @param mContext
	 * @return
	 * @throws JSONException
	 */
	public static Update parseJSON(String paramString, Context mContext)
			throws JSONException {
		JSONObject upObject = new JSONObject(paramString);
		Update update = null;
		// 判断返回结果：没有status或status正确时才更新
		if (!upObject.has(mContext.getString(R.string.status))
				|| upObject.optString(mContext.getString(R.string.status)).equals(
						mContext.getString(R.string.status_lib_code))) {
			if (upObject != null) {
				// 如果可以更新
				update = new Update();
				update.setUpdateLog(mContext.getString(R.string.update_lib));
				// optString and optInt fall back to an empty string and 0 when a key is absent, so
				// a missing field yields an Update with blank values rather than an error.
				update.setDownloadUrl(upObject.optString(mContext
						.getString(R.string.downloadpath)));
				update.setVersionName(upObject.optString(mContext
						.getString(R.string.dbvc)));
				update.setLength(upObject.optInt(mContext
						.getString(R.string.length)));
			}
		}
		return update;
	}

	/**
	 * 解析库的更新数据
	 * 
	 * @param paramString
	 * @param mContext
	 * @return
	 * @throws JSONException
	 */
	public static Update pushLibParseJSON(String paramString, Context mContext)
			throws JSONException {
		JSONObject upObject = new JSONObject(paramString);
		Update update = null;
		// 判断返回结果
		if (upObject.has(mContext.getString(R.string.status))
				&& !upObject.optString(mContext.getString(R.string.status)).equals(
						mContext.getString(R.string.status_lib_code))) {
			ToastUtils.showToast(mContext, R.string.lib_pushupdate_last,
					true);
		} else {
			if (upObject != null) {
				// 如果可以更新
				update = new Update();
				update.setUpdateLog(mContext.getString(R.string.update_lib));
				update.setDownloadUrl(upObject.optString(mContext
						.getString(R.string.downloadpath)));
				update.setVersionName(upObject.optString(mContext
						.getString(R.string.dbvc)));
			}
		}
		return update;
	}

	/**
	 * 解析apk的JSON数据
	 * 
	 * @param paramString
	 * @param mContext
	 * @return
	 * @throws JSONException
	 */
	public static Update parseAPKJSON(String paramString, Context mContext)
			throws JSONException {
		JSONObject upObject = new JSONObject(paramString);
		Update update = null;
		// 判断返回结果
		if (upObject.has(mContext.getString(R.string.status))
				&& !upObject.optString(mContext.getString(R.string.status)).equals(
						mContext.getString(R.string.status_apk_code))) {
			ToastUtils.showToast(mContext, R.string.lib_pushupdate_apk,
					true);
		} else {
			if (upObject != null) {
				// getJSONObject throws JSONException when data is absent or is not an object,
				// unlike the opt calls below it.
				upObject = upObject.getJSONObject("data");
				// 如果可以更新
				if (upObject.optInt("update") != 0) {
					update = new Update();
					update.setUpdateLog(upObject.optString("message"));
					update.setDownloadUrl(upObject
							.optString("downloadPath"));
					update.setVersionName(upObject.optString("newVersion"));
				}
			}
		}
		return update;
	}

}
