/*
 * Tests the formation screens against the app's local database and a ContentServer started over a
 * temporary folder. startServer writes the shared list, one script and one picture per id, and the
 * refused words before the server starts, so it must run before any activity that queries; stored
 * re-reads what the server has written since. Local rows go through saveLocal and local, where
 * type 2 rows are the player's own formations and type 1 rows the favourites, as the tests below
 * show. Asynchronous results are awaited with TestServer.waitFor, toast checks only compare once a
 * new toast has appeared, and bridge calls the simulator page's JavaScript interface by method
 * name.
 */
package com.zenlanor.cyframeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.util.ExtraDBUtil;
import com.zenlanor.cyframeandroid.bean.FormationEntity;
import com.zenlanor.cyframeandroid.util.AsyncLoader;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.server.ContentServer;
import com.zenlanor.server.TestServer;
import com.zenlanor.strategy.cr.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** The formation hub, simulator, shared list and local lists, on the app's store and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {
	/**
	 * Milliseconds in one day (86,400,000), used to back-date a shared formation's createTime by
	 * its age in days.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	/**
	 * Every formation carries this script; its dataFormation is itself a JSON-encoded string,
	 * which is why tests compare it with the escaped text [[1,2,\"b\"]].
	 */
	private static final String JS = "{\"buildFormation\":\"\",\"dataFormation\":\"[[1,2,\\\"b\\\"]]\",\"wallFormation\":\"\"}";
	/**
	 * A relative path, so it resolves against the working directory and the tests must run from
	 * the module directory.
	 */
	private static final File PNG = new File("src/main/res/drawable/form_one.png");

	/**
	 * Each test gets a fresh root, so server files, players.json and the shared list never carry
	 * over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Stays null in tests that never call startServer, which is why stop checks it.
	 */
	private ContentServer server;

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	/** The server holding the given shared formations {id, name, level, age in days}. */
	private void startServer(String refused, Object[]... forms) throws Exception {
		File dir = new File(tmp.getRoot(), "forms");
		dir.mkdirs();
		JSONArray list = new JSONArray();
		for (Object[] f : forms) {
			// Positions 0 and 3 must hold Integer, or these casts throw ClassCastException.
			int id = (Integer) f[0];
			list.put(new JSONObject().put("id", id).put("name", f[1]).put("level", f[2])
					.put("createTime", System.currentTimeMillis() - (Integer) f[3] * DAY).put("praiseCount", 0)
					.put("commentCount", 0).put("praisedBy", new JSONArray())
					.put("image", id + ".png"));
			Files.write(new File(dir, id + ".txt").toPath(), JS.getBytes(StandardCharsets.UTF_8));
			// Files.copy without REPLACE_EXISTING throws if the target exists, so the ids given
			// must be distinct.
			Files.copy(PNG.toPath(), new File(dir, id + ".png").toPath());
		}
		Files.write(new File(dir, "forms.json").toPath(), list.toString().getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, "refused.txt").toPath(), refused.getBytes(StandardCharsets.UTF_8));
		// Started only after every file is written, so the first request already sees the full
		// list.
		server = TestServer.start(tmp.getRoot());
	}

	/**
	 * Reads forms.json from disk on each call, so it reflects writes the server made after a
	 * share, praise or comment.
	 */
	private JSONObject stored(int index) throws Exception {
		File file = new File(tmp.getRoot(), "forms/forms.json");
		return new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getJSONObject(index);
	}

	/**
	 * Saves a row of the given type with the current time, the shared script and its own copy of
	 * the picture, and returns the entity so a test can pass it to an activity.
	 */
	private static FormationEntity saveLocal(String name, int level, int type) throws Exception {
		FormationEntity e = new FormationEntity();
		e.setName(name);
		e.setLevel(level);
		e.setType(type);
		e.setCreateTime(String.valueOf(System.currentTimeMillis()));
		e.setJsData(JS);
		// The picture goes to the system temp directory rather than the rule's folder, so its path
		// outlives the test root.
		File png = File.createTempFile("form", ".png");
		Files.copy(PNG.toPath(), png.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		e.setImageUrl(png.getPath());
		ExtraDBUtil.getInstance().get17173DbInstance().save(e);
		return e;
	}

	/**
	 * where is a clause for findAllByWhere, such as "type=2".
	 */
	private static List<FormationEntity> local(String where) {
		return ExtraDBUtil.getInstance().get17173DbInstance().findAllByWhere(FormationEntity.class, where);
	}

	private static void click(android.app.Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Waits for a new toast and checks its text. */
	private static void toast(Runnable action, String text) {
		// Counting toasts first lets the wait end only on a toast raised by this action, not on an
		// older one whose text might match.
		int before = ShadowToast.shownToastCount();
		action.run();
		TestServer.waitFor(() -> ShadowToast.shownToastCount() > before);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Takes the first declared method with that name and does not check overloads, so the args
	 * must fit its parameters exactly; invoke boxes the result, so an int comes back as Integer.
	 */
	private static Object bridge(Object coc, String method, Object... args) throws Exception {
		for (Method m : coc.getClass().getDeclaredMethods()) {
			if (m.getName().equals(method)) {
				m.setAccessible(true);
				return m.invoke(coc, args);
			}
		}
		throw new NoSuchMethodException(method);
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void hubShowsFourCellsAndTheNewShareBadge() throws Exception {
		// Three shared formations, with the stored badge and last count both at 1. The test
		// expects the badge to reach 2 once the hub has asked the server, and tapping to store 3
		// as the last count and 0 as the badge.
		startServer("", new Object[] { 1, "甲", 5, 0 }, new Object[] { 2, "乙", 5, 0 }, new Object[] { 3, "丙", 4, 0 });
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(GlobalConstant.PREFSNAME, 0);
		prefs.edit().putInt(GlobalConstant.FORMSHARE, 1).putInt(GlobalConstant.LAST_COUNT, 1).commit();
		FormActivity a = Robolectric.buildActivity(FormActivity.class).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.groupGv);
		// The hub grid always has four cells, whatever the server returns.
		assertEquals(4, grid.getAdapter().getCount());
		TestServer.waitFor(() -> prefs.getInt(GlobalConstant.FORMSHARE, 0) == 2);
		// Cell 1 is the share-list cell, so this is where the badge count shows.
		TextView badge = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.messageTv);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());

		grid.performItemClick(null, 1, 1);
		assertEquals(0, prefs.getInt(GlobalConstant.FORMSHARE, -1));
		assertEquals(3, prefs.getInt(GlobalConstant.LAST_COUNT, -1));
		assertEquals(FormShareListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newFormationTakesItsLevelAndSavesNamePictureAndRow() throws Exception {
		// Opening the simulator with no extras first shows the level dialog; choosing wheel item
		// 1004 leads getLevel to report 5.
		FormationSimulationActivity a = Robolectric.buildActivity(FormationSimulationActivity.class).setup().get();
		Dialog level = ShadowDialog.getLatestDialog();
		((com.zenlanor.cyframeandroid.widget.wheel.WheelView) level.findViewById(R.id.wv_formation_select_level)).setCurrentItem(1004);
		level.findViewById(R.id.btn_fromation_levle_sure).performClick();
		WebView web = (WebView) a.findViewById(R.id.wv_form_simulation);
		assertEquals("file:///android_asset/coc/coc.html", shadowOf(web).getLastLoadedUrl());
		// The page never really loads under Robolectric, so its finish callback is fired by hand
		// before the bridge is used.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		Object coc = shadowOf(web).getJavascriptInterface("coc");
		assertEquals(5, bridge(coc, "getLevel"));

		// Saving from the page opens the name dialog, whose hint is built from the level chosen
		// earlier ("5本").
		bridge(coc, "saveMyMap", "[[3,4,\"w\"]]", 4);
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != level);
		Dialog name = ShadowDialog.getLatestDialog();
		assertEquals("5本", ((EditText) name.findViewById(R.id.et_formation_dialog)).getHint().toString());
		((EditText) name.findViewById(R.id.et_formation_dialog)).setText("一号");
		// Robolectric's WebView takes no size: give the page one, so that it can be captured.
		for (String edge : new String[] { "mRight", "mBottom" }) {
			// Setting mRight and mBottom to 200 with the left and top at 0 gives the view a 200 by
			// 200 size.
			java.lang.reflect.Field f = View.class.getDeclaredField(edge);
			f.setAccessible(true);
			f.setInt(web, 200);
		}
		toast(() -> name.findViewById(R.id.btn_dialog_sure).performClick(), text(R.string.save_success));
		List<FormationEntity> rows = local("type=2");
		assertEquals(1, rows.size());
		assertEquals("一号", rows.get(0).getName());
		assertEquals(5, rows.get(0).getLevel());
		// The saved row keeps the shared script but replaces its dataFormation with the saved map.
		assertEquals("[[3,4,\"w\"]]", new JSONObject(rows.get(0).getJsData()).getString("dataFormation"));
		assertTrue(new File(rows.get(0).getImageUrl()).length() > 0);

		// Saving the same map again is refused with a toast, so the store still holds one row.
		toast(() -> {
			try {
				bridge(coc, "saveMyMap", "[[3,4,\"w\"]]", 4);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, "已经保存过了！");
	}

	@Test
	public void aSavedFormationIsSharedOnceAfterARefusedNameAndOpensForEditing() throws Exception {
		// The refused words hold "坏", so the first share of "坏阵" is turned away with the
		// sensitive-word toast and a rename dialog.
		startServer("坏");
		FormationEntity e = saveLocal("坏阵", 6, 2);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormationSimulationActivity.class)
				.putExtra("formationType", 2).putExtra("formationDataSource", e);
		FormationSimulationActivity a = Robolectric.buildActivity(FormationSimulationActivity.class, intent).setup().get();
		// For a type 2 formation the right title button reads "分享".
		assertEquals("分享", ((TextView) a.findViewById(R.id.tv_formation_right)).getText().toString());

		toast(() -> click(a, R.id.tv_formation_right), text(R.string.share_commit_sensitive));
		Dialog name = ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(R.id.et_formation_dialog)).setText("好阵");
		name.findViewById(R.id.btn_dialog_sure).performClick();
		// The rename is also written back to the local row, not only used for the next share.
		assertEquals("好阵", local("type=2").get(0).getName());

		toast(() -> click(a, R.id.tv_formation_right), text(R.string.share_commit_success));
		// The server started empty, so the new share is entry 0 and gets id 1, whose script and
		// picture files are checked next.
		JSONObject shared = stored(0);
		assertEquals("好阵", shared.getString("name"));
		assertEquals(6, shared.getInt("level"));
		assertEquals(JS, new String(Files.readAllBytes(new File(tmp.getRoot(), "forms/1.txt").toPath()), StandardCharsets.UTF_8));
		assertTrue(new File(tmp.getRoot(), "forms/1.png").length() > 0);
		// A third tap after a successful share is refused, and the server keeps a single entry.
		toast(() -> click(a, R.id.tv_formation_right), "该阵型已经分享！");

		// Editing reloads the simulator page with the saved map and level, which the bridge then
		// reports.
		click(a, R.id.ibtn_formation_edit);
		WebView web = (WebView) a.findViewById(R.id.wv_form_simulation);
		assertEquals("file:///android_asset/coc/coc.html", shadowOf(web).getLastLoadedUrl());
		Object coc = shadowOf(web).getJavascriptInterface("coc");
		assertEquals(true, bridge(coc, "getEndCocMap"));
		assertEquals("[[1,2,\"b\"]]", bridge(coc, "getEndCocMapData"));
		assertEquals(6, bridge(coc, "getLevel"));
		a.onBackPressed();
		// Leaving the editor asks for confirmation instead of finishing the activity.
		assertEquals("确定要退出并放弃阵型模拟吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());
		assertFalse(a.isFinishing());
	}

	@Test
	public void aSharedFormationTakesCommentsOnePraiseAndOneFavourite() throws Exception {
		startServer("", new Object[] { 1, "甲", 5, 0 });
		FormShareListActivity list = Robolectric.buildActivity(FormShareListActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.cardsLv);
		// The count includes the header and footer, so more than 2 means at least one shared row
		// has arrived.
		TestServer.waitFor(() -> lv.getAdapter().getCount() > 2);
		// Position 1 is the first shared row, just after the header.
		View row = lv.getAdapter().getView(1, null, lv);
		row.findViewById(R.id.leftLl).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		FormationSimulationActivity a = Robolectric.buildActivity(FormationSimulationActivity.class, intent).setup().get();
		// The share menu only becomes visible once the formation's details have loaded.
		TestServer.waitFor(() -> a.findViewById(R.id.ll_share_menu).getVisibility() == View.VISIBLE);
		assertEquals("0评论", ((TextView) a.findViewById(R.id.tv_formation_right)).getText().toString());

		// Sending with an empty comment box only raises the notice toast.
		toast(() -> click(a, R.id.ibtn_formation_comment_sure), text(R.string.newsdetail_comment_notice));
		((EditText) a.findViewById(R.id.et_command_content)).setText("好阵");
		toast(() -> click(a, R.id.ibtn_formation_comment_sure), text(R.string.comment_commit_success));
		assertEquals(1, stored(0).getInt("commentCount"));
		// The server keeps comment text in players.json under the temporary root.
		assertTrue(new String(Files.readAllBytes(new File(tmp.getRoot(), "players.json").toPath()), StandardCharsets.UTF_8).contains("好阵"));

		toast(() -> click(a, R.id.ibtn_formation_praise), "点赞成功");
		toast(() -> click(a, R.id.ibtn_formation_praise), "您已经点过赞了");
		// The second praise is refused, so the server's count stays at 1.
		assertEquals(1, stored(0).getInt("praiseCount"));

		toast(() -> click(a, R.id.ibtn_formation_collection), "收藏成功");
		toast(() -> click(a, R.id.ibtn_formation_collection), "已经收藏过了");
		// Keeping a shared formation stores a type 1 row holding its server id and the shared
		// script, only once.
		List<FormationEntity> kept = local("type=1");
		assertEquals(1, kept.size());
		assertEquals(1, kept.get(0).getFormationId());
		assertEquals(JS, kept.get(0).getJsData());

		// With a shared formation the right title button opens the comment screen, using the
		// changyanId the server supplied.
		click(a, R.id.tv_formation_right);
		Intent comments = shadowOf(a).getNextStartedActivity();
		assertEquals(80001, comments.getIntExtra("changyanId", 0));
	}

	/** Picks entry position of the filter tab tab. */
	private static void pick(FormShareListActivity a, int tab, int position) {
		click(a, tab);
		ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupLv);
		options.getOnItemClickListener().onItemClick(options, null, position, position);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void shareListFiltersByLevelAndWeekAndPraisesAndCommentsFromTheRow() throws Exception {
		// Two formations of level 5 and one of level 4, with 丙 ten days old, so each filter below
		// removes one entry.
		startServer("", new Object[] { 1, "甲", 5, 0 }, new Object[] { 2, "乙", 4, 0 }, new Object[] { 3, "丙", 5, 10 });
		FormShareListActivity a = Robolectric.buildActivity(FormShareListActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.cardsLv);
		// The list view wraps the adapter with its header and footer, so the inner adapter is
		// taken out to read its data list.
		com.zenlanor.cyframeandroid.adapter.FormShareListAdapter adapter = (com.zenlanor.cyframeandroid.adapter.FormShareListAdapter) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		TestServer.waitFor(() -> adapter.getList().size() == 3);

		// Option 6 on the level tab sets the tab text to "五本" and leaves only the level 5 entries;
		// levels come back as Double, hence 5.0.
		pick(a, R.id.gradeTypeRb, 6);
		TestServer.waitFor(() -> adapter.getList().size() == 2);
		assertEquals("五本", ((TextView) a.findViewById(R.id.gradeTypeRb)).getText().toString());
		for (Map<String, Object> form : adapter.getList()) {
			assertEquals(5.0, form.get("level"));
		}
		// Option 2 on the time tab then drops the ten-day-old 丙, leaving only 甲.
		pick(a, R.id.classRb, 2);
		TestServer.waitFor(() -> adapter.getList().size() == 1);
		assertEquals("甲", adapter.getList().get(0).get("name"));

		View row = adapter.getView(0, null, lv);
		toast(() -> row.findViewById(R.id.leftpraiseLl).performClick(), "点赞成功");
		// Praising from the row updates the row's own count to 1 at once.
		assertEquals("1", ((TextView) row.findViewById(R.id.leftpraiseTv)).getText().toString());
		toast(() -> row.findViewById(R.id.leftpraiseLl).performClick(), "您已经点过赞了");
		row.findViewById(R.id.leftcommentLl).performClick();
		assertEquals(80001, shadowOf(a).getNextStartedActivity().getIntExtra("changyanId", 0));

		// a row reused for an entry without a picture shows the default one
		ImageView picture = (ImageView) row.findViewById(R.id.leftimgIv);
		// -1 means the drawable was not made from a resource, so this waits until the downloaded
		// picture has replaced the placeholder.
		TestServer.waitFor(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() == -1);
		// The entry loses its picture and the same row is rebound, so the row must reset to the
		// default drawable rather than keep the old picture.
		adapter.getList().get(0).remove("imageUrl");
		adapter.getView(0, row, lv);
		assertEquals(R.drawable.form_loading_default, shadowOf(picture.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void shareListAsksForAFailedPageAgain() throws Exception {
		// Eleven formations against a first page of ten, so the eleventh needs a second request
		// from the footer.
		Object[][] forms = new Object[11][];
		for (int i = 0; i < forms.length; i++) {
			forms[i] = new Object[] { i + 1, "阵" + i, 5, 0 };
		}
		startServer("", forms);
		FormShareListActivity a = Robolectric.buildActivity(FormShareListActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.cardsLv);
		com.zenlanor.cyframeandroid.adapter.FormShareListAdapter adapter = (com.zenlanor.cyframeandroid.adapter.FormShareListAdapter) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		TestServer.waitFor(() -> adapter.getList().size() == 10);
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		// The list handler now answers nothing, so the footer's request fails and the empty-data
		// toast appears.
		server.on("formation/list.do", r -> null);
		toast(() -> footer.performClick(), "暂时没有数据");
		// Registering the forms module again restores the list handler, and a second tap on the
		// same footer fetches the missing page.
		new com.zenlanor.server.FormsModule().register(server);
		footer.performClick();
		TestServer.waitFor(() -> adapter.getList().size() == 11);
	}

	@Test
	public void myFormationsListTheSavedOnesAndDeleteInEditMode() throws Exception {
		// Two own formations (type 2) and one favourite (type 1); this list shows only the type 2
		// rows.
		saveLocal("甲", 5, 2);
		saveLocal("乙", 6, 2);
		saveLocal("丙", 7, 1);
		MyFormListActivity a = Robolectric.buildActivity(MyFormListActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.cardsLv);
		com.zenlanor.cyframeandroid.adapter.FormListAdapter adapter = (com.zenlanor.cyframeandroid.adapter.FormListAdapter) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		TestServer.waitFor(() -> adapter.getList().size() == 2);
		assertEquals("乙", adapter.getList().get(0).get("name"));

		View row = adapter.getView(0, null, lv);
		row.findViewById(R.id.leftLl).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		// Opening a row starts the simulator with formationType 2.
		assertEquals(2, open.getIntExtra("formationType", 0));
		// a row reused for a formation without a picture shows none
		ImageView picture = (ImageView) row.findViewById(R.id.leftimgIv);
		TestServer.waitFor(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() == -1);
		adapter.getList().get(0).remove("imageUrl");
		adapter.getView(0, row, lv);
		// Unlike the share list, this list shows no picture at all for an entry without one.
		assertEquals(null, picture.getDrawable());

		// The title's right icon switches to edit mode, where each row shows a delete button.
		a.title.rightIv.performClick();
		adapter.getView(0, null, lv).findViewById(R.id.rightdeleteIv).performClick();
		assertEquals(1, adapter.getList().size());
		assertEquals("乙", local("type=2").get(0).getName());
		// The delete removes the entry from the list and from the store, leaving 乙 as the only
		// type 2 row.
		assertEquals(1, local("type=2").size());
	}

	@Test
	public void favouritesListTheKeptOnesWithTheirEditButton() throws Exception {
		saveLocal("甲", 5, 2);
		FormCollectListActivity a = Robolectric.buildActivity(FormCollectListActivity.class).setup().get();
		// With no type 1 rows, the list shows the empty-data toast and hides the edit icon.
		assertEquals("暂时没有数据", ShadowToast.getTextOfLatestToast());
		TestServer.waitFor(() -> a.title.rightIv.getVisibility() == View.GONE);

		saveLocal("丙", 7, 1);
		FormCollectListActivity b = Robolectric.buildActivity(FormCollectListActivity.class).setup().get();
		ListView lv = (ListView) b.findViewById(R.id.cardsLv);
		// Header, one favourite and footer make 3.
		TestServer.waitFor(() -> lv.getAdapter().getCount() == 3);
		assertEquals("丙", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.lefttitleTv)).getText().toString());
		assertEquals(View.VISIBLE, b.title.rightIv.getVisibility());
	}

	/** The lists' loader: a failed page update reaches the caller and the loader runs again; its dialogs close. */
	@Test
	public void listLoaderRunsAgainAfterAFailedUpdateAndClosesItsDialogs() {
		// Built with false, the loader leaves no dialog behind, as the null check below shows.
		android.app.Activity a = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		AsyncLoader<Integer, Integer, Integer> failing = new AsyncLoader<Integer, Integer, Integer>(false, a) {
			private int runs;

			@Override
			protected Integer doInBackground(Integer... params) {
				// Publishing progress means the progress step also runs on each pass.
				publishProgress(50);
				// Counting runs makes each failure message different, so each assertion proves a
				// fresh run.
				return ++runs;
			}

			@Override
			protected void onPostExecute(Integer run) {
				// Throws on the main thread so the error surfaces from waitFor while it runs the
				// looper.
				throw new IllegalStateException("update " + run);
			}
		};
		// The same loader instance runs twice, and the second run counts 2.
		for (int run = 1; run <= 2; run++) {
			failing.execute();
			assertEquals("update " + run, assertThrows(IllegalStateException.class, () -> TestServer.waitFor(() -> false)).getMessage());
		}
		assertNull(ShadowDialog.getLatestDialog());

		// The one-argument constructor shows a progress dialog, which must close once the task is
		// cancelled.
		AsyncLoader<Integer, Integer, Integer> cancelled = new AsyncLoader<Integer, Integer, Integer>(a) {
			@Override
			protected Integer doInBackground(Integer... params) {
				return 0;
			}
		};
		cancelled.execute();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		cancelled.cancel(false);
		TestServer.waitFor(() -> !progress.isShowing());
	}
}
