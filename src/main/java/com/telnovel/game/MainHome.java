/*
 * Runs the home screen's network calls. start posts a count request, whose numeric results are
 * added to stored counters and shown by refreshing the menu pages. It also posts an image request
 * that fills the home image row with tappable views, a database version check, and, for an
 * app-update push, an APK check that ends in a dialog. A newer database is downloaded on a worker
 * thread to a temporary file and checked against the announced length. It is then copied table by
 * table into the live database inside one transaction.
 */
package com.telnovel.game;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnovel.game.logic.PageCtrl;
import com.zenlanor.cyframeandroid.BaseActivity;
import com.zenlanor.cyframeandroid.bean.FormationEntity;
import com.zenlanor.cyframeandroid.bean.Update;
import com.zenlanor.cyframeandroid.coc.util.COCUtil;
import com.zenlanor.cyframeandroid.fragment.MenuFragment;
import com.zenlanor.cyframeandroid.service.COCService;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.JsonUtil;
import com.zenlanor.cyframeandroid.util.NetUtilTools;
import com.zenlanor.cyframeandroid.util.SPUtil;
import com.zenlanor.cyframeandroid.util.ToastUtils;
import com.zenlanor.cyframeandroid.widget.CYouDialogBulder;
import com.zenlanor.strategy.cr.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 首页的网络部分 (MainActivity): the counts of new items the menu badges read, the home images,
 * the game-database update and, from the push dialog, the app update.
 */
public class MainHome {
	private final BaseActivity activity;
	private final SPUtil sp;
	private final List<MenuFragment> pages;
	private final FinalHttp fh = new FinalHttp();

	/** pages: the menu pages whose badges show the counts. */
	public MainHome(BaseActivity activity, SPUtil sp, List<MenuFragment> pages) {
		this.activity = activity;
		this.sp = sp;
		this.pages = pages;
	}

	/** Asks for counts, images and a newer database; the push dialog's type "3" also asks for a newer app. */
	public void start(Intent intent) {
		boolean push = intent.getBooleanExtra(GlobalConstant.PUSHISTYPE, false);
		String type = intent.getStringExtra(GlobalConstant.PUSHTYPE);
		// The APK check runs only when the activity was started from a push of the app-update
		// type. The database check always runs; the push flag only chooses which parser reads its
		// reply.
		if (push && GlobalConstant.PUSHUPDATEAPP.equals(type)) {
			checkApk();
		}
		checkLib(push && GlobalConstant.PUSHUPDATEDB.equals(type));
		Map<String, Object> params = params();
		// The start time stored from the last reply, empty on first run, goes out with the
		// request, and the new reply's value replaces it below.
		params.put(GlobalConstant.Main.STARTTIME, sp.getValue(GlobalConstant.Main.STARTTIME, ""));
		post(R.string.server_main_count, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String json) {
				Map<String, Object> counts = new COCService().getMainCount(json);
				if (counts == null) {
					return;
				}
				for (Map.Entry<String, Object> count : counts.entrySet()) {
					if (count.getValue() instanceof Number) {
						// Each numeric entry is added to its stored counter, e.g. a stored 2 and a
						// reply of 3 leave 5. Entries of other types are skipped.
						sp.setValue(count.getKey(), sp.getValue(count.getKey(), 0) + ((Number) count.getValue()).intValue());
					}
				}
				sp.setValue(GlobalConstant.Main.STARTTIME, String.valueOf(counts.get(GlobalConstant.Main.STARTTIME)));
				for (MenuFragment page : pages) {
					page.refreshView();
				}
			}
		});
		post(R.string.server_main_images, params(), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String json) {
				Map<String, Object> data = new COCService().getMainAdvList(json);
				// A null result or a missing "list" leaves the image row as it was.
				if (data != null && data.get("list") != null) {
					showImages((List<Map<String, Object>>) data.get("list"));
				}
			}
		});
	}

	private void showImages(List<Map<String, Object>> images) {
		ViewGroup imagesLl = (ViewGroup) activity.findViewById(R.id.homeImagesLl);
		imagesLl.removeAllViews();
		for (final Map<String, Object> image : images) {
			ImageView iv = new ImageView(activity);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			activity.mHeadBitmap.display(iv, (String) image.get("imageUrl"));
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openImage(image);
				}
			});
			// Width 0 with weight 1 gives each image an equal share of the row, e.g. three images
			// take a third each.
			imagesLl.addView(iv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		imagesLl.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/** The article (news or video), the shared formation in the simulator (else the shared list), or the web page. */
	private void openImage(Map<String, Object> image) {
		Intent intent = new Intent();
		switch (((Number) image.get("type")).intValue()) {
		case GlobalConstant.IMAGE_NEWS:
		case GlobalConstant.IMAGE_VIDEO:
			intent.setClass(activity, NewsDetailActivity.class);
			intent.putExtra("titleName", activity.getString(R.string.news_detail));
			intent.putExtra("newsid", ((Number) image.get("newsId")).intValue());
			break;
		case GlobalConstant.IMAGE_ZHENXING:
			if (image.get("formation") != null) {
				// The formation map is turned into a FormationEntity and the simulator is started
				// directly. The return skips the startActivity below.
				COCUtil.startFormationSimulationActivity(activity, 1, JsonUtil.map2bean((Map<String, Object>) image.get("formation"), FormationEntity.class));
				return;
			} else {
				intent.setClassName(activity, "com.zenlanor.cyframeandroid.FormShareListActivity");
			}
			break;
		case GlobalConstant.IMAGE_URL:
			intent.setClassName(activity, "com.telnovel.game.WebViewActivity");
			intent.putExtra("URL_ADDRESS", (String) image.get("url"));
			break;
		default:
			return;
		}
		activity.startActivity(intent);
	}

	/** A newer game database replaces DB_NAME: fetched to DB_NAME_TEMP first. */
	private void checkLib(final boolean push) {
		Map<String, Object> params = params();
		// The stored database version, or the default when none is stored yet, tells the server
		// which version is present.
		params.put(GlobalConstant.Main.VERSION, sp.getValue(GlobalConstant.LIBVERSION, GlobalConstant.DEFAULTVALUELIBVERSION));
		post(R.string.server_lib_update, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String json) {
				try {
					// A database-update push is read by the push parser. A null Update means
					// nothing newer, and parse errors are only logged.
					Update update = push ? Update.pushLibParseJSON(json, activity) : Update.parseJSON(json, activity);
					if (update != null) {
						downloadLib(update);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void downloadLib(final Update update) {
		final File temp = activity.getDatabasePath(GlobalConstant.DB_NAME_TEMP);
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					temp.getParentFile().mkdirs();
					HttpURLConnection conn = (HttpURLConnection) new URL(update.getDownloadUrl()).openConnection();
					try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
						byte[] buffer = new byte[8192];
						// Copies in 8 KB chunks until read returns -1 at the end of the stream.
						for (int n; (n = in.read(buffer)) > 0; ) {
							out.write(buffer, 0, n);
						}
					}
					// A positive announced length must match the file exactly, e.g. 1048576
					// announced and 1000000 received drops the file. A length of 0 or less skips
					// the check.
					if (update.getLength() > 0 && temp.length() != update.getLength()) {
						temp.delete();
						return;
					}
					replaceLib(temp);
					// The version is stored only after the copy succeeds, so after a failure the
					// next check sends the old version again.
					sp.setValue(GlobalConstant.LIBVERSION, update.getVersionName());
					main.post(new Runnable() {
						@Override
						public void run() {
							ToastUtils.showToast(activity, update.getUpdateLog(), true);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure deletes the temporary file and leaves the stored version
					// unchanged.
					temp.delete();
				}
			}
		}).start();
	}

	/**
	 * Puts the tables of the downloaded database in place of DB_NAME's. This runs through a
	 * connection of its own, so the game screens' open one reads the new rows at once.
	 */
	private void replaceLib(File temp) {
		SQLiteDatabase db = activity.openOrCreateDatabase(GlobalConstant.DB_NAME, Context.MODE_PRIVATE, null);
		try {
			// The attach comes before beginTransaction because SQLite refuses to attach a database
			// inside an open transaction.
			db.execSQL("attach database ? as lib", new Object[] { temp.getPath() });
			// One transaction covers the drop, create and copy, so an error in any statement rolls
			// the live database back to its old tables.
			db.beginTransaction();
			try {
				// Dropping a table also drops its indexes and triggers, so only tables and views
				// are dropped by name.
				for (Map<String, String> old : schema(db, "main", "type in ('table','view')")) {
					db.execSQL("drop " + old.get("type") + " main.\"" + old.get("name") + "\"");
				}
				// Tables come first in the list, so views, indexes and triggers are created after
				// the tables they refer to. Entries with null sql, such as automatic indexes, are
				// skipped because SQLite recreates them with their tables.
				for (Map<String, String> item : schema(db, "lib", "sql not null")) {
					db.execSQL(item.get("sql"));
					if (item.get("type").equals("table")) {
						// select * copies columns in order, which matches because the table was
						// just created from the same sql.
						db.execSQL("insert into main.\"" + item.get("name") + "\" select * from lib.\"" + item.get("name") + "\"");
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			db.execSQL("detach database lib");
		} finally {
			db.close();
			temp.delete();
		}
	}

	/** The schema entries of a database (tables first), without SQLite's and Android's own. */
	private static List<Map<String, String>> schema(SQLiteDatabase db, String name, String where) {
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		// "order by type <> 'table'" sorts false (0) before true (1), which puts tables first.
		Cursor cursor = db.rawQuery("select type, name, sql from " + name + ".sqlite_master where " + where
				+ " and name not like 'sqlite_%' and name <> 'android_metadata' order by type <> 'table'", null);
		try {
			while (cursor.moveToNext()) {
				Map<String, String> item = new HashMap<String, String>();
				item.put("type", cursor.getString(0));
				item.put("name", cursor.getString(1));
				item.put("sql", cursor.getString(2));
				items.add(item);
			}
		} finally {
			cursor.close();
		}
		return items;
	}

	/** The server's message with a choice; the download goes to the downloader. */
	private void checkApk() {
		Map<String, Object> params = params();
		try {
			params.put(GlobalConstant.Main.VERSION, activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		post(R.string.server_apk_update, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String json) {
				try {
					final Update update = Update.parseAPKJSON(json, activity);
					// A finishing activity can no longer show a dialog, so the reply is dropped.
					if (update == null || activity.isFinishing()) {
						return;
					}
					new CYouDialogBulder(activity).setTitle(activity.getString(R.string.update_apk_title) + " " + update.getVersionName())
							.setMessage(update.getUpdateLog())
							.setButtons(activity.getString(R.string.cancle), activity.getString(R.string.confirm),
									new CYouDialogBulder.OnDialogButtonClickListener() {
										@Override
										public void onDialogButtonClick(Context context, CYouDialogBulder builder, Dialog dialog, int dialogId, int which) {
											dialog.dismiss();
											// Every press dismisses the dialog first. Any button
											// other than index 0 then starts the download.
											if (which != 0) {
												PageCtrl.startDownloadAPK(context, update.getDownloadUrl(), "MainActivity");
											}
										}
									}).create().show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Every request carries the app id and device type. Callers add their own keys to this fresh
	 * map.
	 */
	private Map<String, Object> params() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(GlobalConstant.Main.APPID, GlobalConstant.APPIDVALUE);
		params.put(GlobalConstant.Main.DEVICETYPE, GlobalConstant.DEVICETYPEVALUE);
		return params;
	}

	private void post(int url, Map<String, Object> params, AjaxCallBack<String> callBack) {
		// The full URL is the server root string plus the per-request path string. The parameters
		// are encoded by NetUtilTools.
		fh.post(activity.getString(R.string.server_root) + activity.getString(url), NetUtilTools.getNetParams(params), NetUtilTools.contentType, callBack);
	}
}
