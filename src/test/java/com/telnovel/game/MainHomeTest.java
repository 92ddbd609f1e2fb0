/*
 * Robolectric tests that run MainActivity against a local ContentServer serving a temporary
 * folder. Each test writes JSON, files or a database under the folder, launches the activity and
 * then waits with TestServer.waitFor until the background work shows its result. setUp starts a
 * fresh server for each test and tearDown stops it. Shared preferences hold the counters, the
 * last-look time and the database version that the activity reads and writes, and the tests set or
 * check them directly.
 */
package com.telnovel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.ArmActivity;
import com.zenlanor.cyframeandroid.bean.FormationEntity;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.server.ContentServer;
import com.zenlanor.server.TestServer;
import com.zenlanor.strategy.cr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The home screen's server parts: counters, home images, game-database and app updates. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ContentServer server;
	private File home;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		home = folder.newFolder("home");
		folder.newFolder("news");
		// The server serves files from the temporary root; server.root() is its base address and
		// is used to build the expected content and download URLs.
		server = TestServer.start(folder.getRoot());
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(GlobalConstant.PREFSNAME, Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void write(String path, String text) throws Exception {
		// Paths are relative to the temporary root, so "news/news.json" lands in the news folder
		// made in setUp.
		Files.write(new File(folder.getRoot(), path).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private MainActivity launch(Intent intent) {
		// setup() leaves the activity resumed; results of its server calls arrive later and the
		// tests wait for them.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static String badge(MainActivity a, int tile) {
		// The badge is found the same way as in MainActivityTest: the second child of the tile's
		// parent.
		View badge = ((ViewGroup) a.findViewById(tile).getParent()).getChildAt(1);
		return badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : null;
	}

	private static String news(int id, int kind, String date) {
		// Builds one news entry as JSON text. For example, news(2, 4, d) gives newsId 2, newsKind
		// 4, the title N2 and the date d.
		return "{\"newsId\":" + id + ",\"newsKind\":" + kind + ",\"newsTitle\":\"N" + id + "\",\"newsDate\":\"" + date + "\"}";
	}

	@Test
	public void badgesShowTheNewsTheServerCountedSinceTheLastLook() throws Exception {
		// A time one minute in the past. The first item gets only its yyyy-MM-dd part, and the
		// other two get the full time.
		String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 60000));
		write("news/news.json", "[" + news(1, 1, today.substring(0, 10)) + "," + news(2, 4, today) + ","
				+ news(3, Integer.parseInt(GlobalConstant.ZHANSHU), today) + "]");
		final MainActivity a = launch(new Intent());
		// All three items count on the news badge. The video and form badges and the stored SIBEN
		// counter each get one.
		TestServer.waitFor(() -> "3".equals(badge(a, R.id.newsLl)));
		assertEquals("1", badge(a, R.id.videoLl));
		assertEquals("1", badge(a, R.id.formLl));
		assertEquals(1, prefs.getInt(GlobalConstant.SIBEN, 0));

		// The next look counts only what came since: nothing, so the counters stay.
		final String lastLook = prefs.getString(GlobalConstant.Main.STARTTIME, null);
		final MainActivity again = launch(new Intent());
		// A changed STARTTIME shows the second launch has finished its count, so the checks below
		// read that launch's result.
		TestServer.waitFor(() -> !lastLook.equals(prefs.getString(GlobalConstant.Main.STARTTIME, null)));
		assertEquals(3, prefs.getInt(GlobalConstant.XINWEN, 0));
		assertEquals("3", badge(again, R.id.newsLl));
	}

	@Test
	public void aHomeImageOpensTheScreenOfItsType() throws Exception {
		// The image's content is never checked; only the four entries and where their clicks lead
		// are.
		Files.write(new File(home, "a.png").toPath(), new byte[] { 1 });
		// Four entries, clicked in order below: type 1 with a newsId, type 4 with a url, then type
		// 3 without and with a formationId.
		write("home/images.json", "[{\"image\":\"a.png\",\"type\":1,\"newsId\":7},"
				+ "{\"image\":\"a.png\",\"type\":4,\"url\":\"http://127.0.0.1/page\"},"
				+ "{\"image\":\"a.png\",\"type\":3},{\"image\":\"a.png\",\"type\":3,\"formationId\":5}]");
		// The formation list gives formation 5 the level 9 that the simulator's intent must carry.
		write("forms/forms.json", "[{\"id\":5,\"name\":\"阵一\",\"createTime\":1,\"level\":9,\"commentCount\":0}]");
		final MainActivity a = launch(new Intent());
		final ViewGroup images = (ViewGroup) a.findViewById(R.id.homeImagesLl);
		// The image strip is filled with one child per entry in images.json.
		TestServer.waitFor(() -> images.getChildCount() == 4);
		assertEquals(View.VISIBLE, images.getVisibility());

		images.getChildAt(0).performClick();
		Intent news = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(7, news.getIntExtra("newsid", 0));
		images.getChildAt(1).performClick();
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals("com.telnovel.game.WebViewActivity", page.getComponent().getClassName());
		assertEquals("http://127.0.0.1/page", page.getStringExtra("URL_ADDRESS"));
		images.getChildAt(2).performClick();
		assertEquals("com.zenlanor.cyframeandroid.FormShareListActivity",
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		images.getChildAt(3).performClick();
		Intent simulator = shadowOf(a).getNextStartedActivity();
		assertEquals("com.zenlanor.cyframeandroid.FormationSimulationActivity", simulator.getComponent().getClassName());
		FormationEntity shared = (FormationEntity) simulator.getSerializableExtra("formationDataSource");
		// The content URL is built from the server root and the formation id.
		assertEquals(server.root() + "formation/files/5.txt", shared.getContentUrl());
		assertEquals(9, shared.getLevel());
	}

	private void serverDatabase(String version) throws Exception {
		// Writes the database the server will hand out: one bingzhong table with one row, saved as
		// home/db.db next to the version text in home/db.txt.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(home, "db.db"), null);
		db.execSQL("create table bingzhong (id integer primary key, name text, image text)");
		db.execSQL("insert into bingzhong (id, name, image) values (?, ?, ?)", new Object[] { 1, "测试兵", "b.png" });
		db.close();
		write("home/db.txt", version);
	}

	@Test
	public void aNewerDatabaseOnTheServerReplacesTheAppsOne() throws Exception {
		serverDatabase("1.0.60");
		// getDBInstance is called before launch, so the app's database already exists when the
		// server's copy arrives.
		MainApplication.getInstance().getDBInstance();
		launch(new Intent());
		// LIBVERSION takes the server's version once the new database is in place.
		TestServer.waitFor(() -> "1.0.60".equals(prefs.getString(GlobalConstant.LIBVERSION, null)));
		GridView units = (GridView) Robolectric.setupActivity(ArmActivity.class).findViewById(R.id.groupGv);
		// ArmActivity reads the replaced database, so its grid lists the single test unit.
		assertEquals(1, units.getAdapter().getCount());
		assertEquals("测试兵", ((TextView) units.getAdapter().getView(0, null, units).findViewById(R.id.picTv)).getText().toString());
		// The file named by DB_NAME_TEMP must not remain after the swap.
		assertFalse(RuntimeEnvironment.getApplication().getDatabasePath(GlobalConstant.DB_NAME_TEMP).exists());
	}

	@Test
	public void theSameVersionChangesNothing() throws Exception {
		serverDatabase("1.0.60");
		prefs.edit().putString(GlobalConstant.LIBVERSION, "1.0.60").commit();
		// A push with type "4" makes the launch check the game database; when the versions are
		// equal it ends with a toast.
		Intent push = new Intent().putExtra(GlobalConstant.PUSHISTYPE, true).putExtra(GlobalConstant.PUSHTYPE, "4");
		launch(push);
		TestServer.waitFor(() -> "游戏数据已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// The query finds no names, so the server's database was not copied in.
		assertTrue(MainApplication.getInstance().getDBInstance()
				.findDbModelListBySQL("select name from bingzhong").isEmpty());
		assertEquals("1.0.60", prefs.getString(GlobalConstant.LIBVERSION, null));
	}

	@Test
	public void theAppUpdateShowsTheServersMessage() throws Exception {
		// A push with type "3" makes the launch check for an app update. With no apk.json on the
		// server, it only shows a toast and no dialog.
		Intent push = new Intent().putExtra(GlobalConstant.PUSHISTYPE, true).putExtra(GlobalConstant.PUSHTYPE, "3");
		launch(push);
		TestServer.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowAlertDialog.getLatestDialog());

		Files.write(new File(home, "app.apk").toPath(), new byte[] { 1 });
		// The server now offers version 1.1 with a message and a file in the home folder.
		write("home/apk.json", "{\"version\":\"1.1\",\"message\":\"修正了阵型模拟\",\"file\":\"app.apk\"}");
		MainActivity a = launch(push);
		TestServer.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("修正了阵型模拟", shadowOf(dialog).getMessage().toString());
		// Confirming closes the dialog and starts an activity whose data is the file's URL under
		// home/files on the server.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(a).getNextStartedActivity();
		assertEquals(server.root() + "home/files/app.apk", download.getDataString());
		assertFalse(dialog.isShowing());
	}
}
