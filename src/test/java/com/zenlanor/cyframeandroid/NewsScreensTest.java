/*
 * Tests the news area's screens against a ContentServer over a temporary folder. setUp writes four
 * articles, two local apps, two topics and one picture before the server starts. Each test opens
 * an activity through Robolectric with an intent, waits with TestServer.waitFor for its
 * asynchronous loads, then checks the rows the adapters build and the intents the screens start.
 * Some tests lower GlobalConstant.SIZEVALUE or replace a server handler with server.on; tearDown
 * puts the page size back to 15 because it is a static field shared across tests.
 */
package com.zenlanor.cyframeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lib.picandroid.PictureActivity;
import com.telnovel.game.ActivityCenterActivity;
import com.telnovel.game.util.DBUtil3X;
import com.telnovel.game.NewsDetailActivity;
import com.telnovel.game.NewsListActivity;
import com.telnovel.game.WebViewActivity;
import com.zenlanor.cyframeandroid.adapter.NewsAdapter;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.SPUtil;
import com.zenlanor.cyframeandroid.widget.CYouPullToRefreshListView;
import com.zenlanor.imageeffect.widge.ScaleView;
import com.zenlanor.server.ContentServer;
import com.zenlanor.server.TestServer;
import com.zenlanor.strategy.cr.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The news area's screens against the stand-in server given test news, apps and a picture. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File data;
	private ContentServer server;
	private String pic;

	@Before
	public void setUp() throws Exception {
		// A fresh folder per test, so writes from one test never reach the next.
		data = tmp.newFolder();
		File dir = new File(data, "news/images");
		dir.mkdirs();
		Files.copy(new File("src/main/res/drawable/ic_launcher.png").toPath(), new File(dir, "p.png").toPath());
		// Articles 2 and 4 are dated now, so they count as new, while the fixed older dates do
		// not.
		String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// Article 1 is pinned and old, 2 is recent, 3 is old and is a link, and 4 is of kind 9
		// with three anchors. news() output holds a single closing brace, so the replace inserts
		// isLink and url just before it.
		write("news/news.json", "[" + news(1, 10, "2020-01-01 10:00:00", 1, "")
				+ "," + news(2, 10, today, 0, "") + "," + news(3, 10, "2020-01-02 10:00:00", 0, "").replace("}", ",\"isLink\":1,\"url\":\"http://site.example/n3\"}")
				+ "," + news(4, 9, today, 0, "<a href=\\\"http://img.example/a.jpg\\\">a</a><a href=\\\"http://img.example/b.png?x=1\\\">b</a><a href=\\\"http://site.example/\\\">s</a>") + "]");
		// isLocal 1 marks the two apps and isLocal 0 the two topics, which feed different lists.
		write("news/apps.json", "[{\"name\":\"A1\",\"introduce\":\"i1\",\"icon\":\"p.png\",\"openAppUrl\":\"org.installed.app\",\"downPath\":\"http://dl.example/a1\",\"isLocal\":1},"
				+ "{\"name\":\"A2\",\"introduce\":\"i2\",\"icon\":\"p.png\",\"openAppUrl\":\"org.missing.app\",\"downPath\":\"http://dl.example/a2\",\"isLocal\":1},"
				+ "{\"name\":\"T1\",\"introduce\":\"t\",\"icon\":\"p.png\",\"openAppUrl\":\"org.missing.topic\",\"downPath\":\"http://dl.example/t1\",\"isLocal\":0},"
				+ "{\"name\":\"T2\",\"introduce\":\"t\",\"icon\":\"p.png\",\"openAppUrl\":\"org.missing.topic\",\"downPath\":\"http://dl.example/t2\",\"isLocal\":0}]");
		server = TestServer.start(data);
		// The picture's full address on the running server, used by the picture screens.
		pic = server.root() + "news/images/p.png";
	}

	@After
	public void tearDown() {
		server.stop();
		// Page size 15 is the value every other test expects.
		GlobalConstant.SIZEVALUE = 15;
	}

	/**
	 * content is inserted as given, so callers must escape their own quotes, as article 4 does.
	 */
	private static String news(int id, int kind, String date, int top, String content) {
		return "{\"newsId\":" + id + ",\"newsKind\":" + kind + ",\"newsTitle\":\"N" + id + "\",\"newsDate\":\"" + date
				+ "\",\"newsSource\":\"S\",\"newsLead\":\"L\",\"newsPic\":\"p.png\",\"isTop\":" + top + ",\"content\":\"" + content + "\"}";
	}

	private void write(String name, String text) throws Exception {
		Files.write(new File(data, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Intent intent(Class<?> cls) {
		return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls);
	}

	/**
	 * Passes no recycled view, so each call builds a fresh row from the adapter's current data.
	 */
	private static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	private static String title(ListView lv, int position) {
		return ((TextView) row(lv, position).findViewById(R.id.titleTv)).getText().toString();
	}

	@Test
	public void newsListPagesOneKindMarksRowsAndOpensTheArticleMarkedReadOrALinksPage() {
		// A page size of 2 against three kind 10 articles means the third title only appears once
		// a second page has loaded.
		GlobalConstant.SIZEVALUE = 2;
		NewsListActivity a = start(NewsListActivity.class, intent(NewsListActivity.class)
				.putExtra("newsKind", 10).putExtra("titleName", "十本阵型").putExtra("type", 1));
		final CYouPullToRefreshListView lv = (CYouPullToRefreshListView) a.findViewById(R.id.cardsLv);
		// The wait only ends after the second page has arrived.
		TestServer.waitFor(() -> lv.getAdapter().getCount() - 2 == 3);  // header and footer
		// pinned first, then the newest; only kind 10
		assertEquals(Arrays.asList("N1", "N2", "N3"), Arrays.asList(title(lv, 1), title(lv, 2), title(lv, 3)));
		View top = row(lv, 1), fresh = row(lv, 2), old = row(lv, 3);
		// A pinned article shows the top badge, a recent one the new badge and an old one no
		// badge.
		assertEquals(View.VISIBLE, top.findViewById(R.id.newIv).getVisibility());
		assertEquals(R.drawable.video_image_top, shadowOf(((ImageView) top.findViewById(R.id.newIv)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.video_image_new, shadowOf(((ImageView) fresh.findViewById(R.id.newIv)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, old.findViewById(R.id.newIv).getVisibility());
		assertEquals(View.GONE, fresh.findViewById(R.id.startIv).getVisibility());

		// Position 2 is article N2, since the header takes position 0.
		lv.performItemClick(null, 2, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("newsid", 0));
		// Rebuilding the row after the tap shows the read state: no badge and the read colour.
		View read = row(lv, 2);
		assertEquals(View.GONE, read.findViewById(R.id.newIv).getVisibility());
		assertEquals(a.getResources().getColor(R.color.new_item_p), ((TextView) read.findViewById(R.id.titleTv)).getCurrentTextColor());
		// The id is stored as "2.0" because parsed numbers are Double.
		assertTrue(new SPUtil(a, GlobalConstant.PREFSNAME).isCheckedContent("2.0", GlobalConstant.READED_NEWS));
		// the news adapter made without a preferences helper reads the same marks
		NewsAdapter plain = new NewsAdapter(a);
		java.util.Map<String, Object> news = new java.util.HashMap<String, Object>();
		news.put("newsId", "2.0");
		plain.setList(new ArrayList<java.util.Map<String, Object>>(Arrays.asList(news)));
		assertEquals(a.getResources().getColor(R.color.new_item_p), ((TextView) plain.getView(0, null, lv).findViewById(R.id.titleTv)).getCurrentTextColor());

		// A link article opens its page.
		lv.performItemClick(null, 3, 0);
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://site.example/n3", next.getStringExtra("URL_ADDRESS"));
	}

	@Test
	public void homeNewsTileListsNewsRowsAndTheVideoTileVideoRowsUnderItsName() {
		com.telnovel.game.MainActivity home = Robolectric.buildActivity(com.telnovel.game.MainActivity.class).setup().get();
		home.findViewById(R.id.newsLl).performClick();
		NewsListActivity news = start(NewsListActivity.class, shadowOf(home).getNextStartedActivity());
		home.findViewById(R.id.videoLl).performClick();
		NewsListActivity video = start(NewsListActivity.class, shadowOf(home).getNextStartedActivity());
		// The video tile's list takes the tile's name as its title.
		assertEquals("视频攻略", ((BaseActivity) video).titleName);
		final ListView nl = (ListView) news.findViewById(R.id.cardsLv), vl = (ListView) video.findViewById(R.id.cardsLv);
		// Both lists show all four articles, each between a header and a footer.
		TestServer.waitFor(() -> nl.getAdapter().getCount() - 2 == 4 && vl.getAdapter().getCount() - 2 == 4);
		assertEquals("S", ((TextView) row(nl, 1).findViewById(R.id.fromValueTv)).getText().toString());
		assertEquals(R.drawable.newslist_image_top, shadowOf(((ImageView) row(nl, 1).findViewById(R.id.newIv)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, row(vl, 1).findViewById(R.id.startIv).getVisibility());
	}

	@Test
	public void articleShowsEveryCallersTitleFillsTheTemplateAndOpensPictures() {
		// The article screen accepts its title under "title" as well as "titleName".
		assertEquals("T", ((BaseActivity) start(NewsDetailActivity.class, intent(NewsDetailActivity.class).putExtra("title", "T"))).titleName);
		NewsDetailActivity a = start(NewsDetailActivity.class, intent(NewsDetailActivity.class)
				.putExtra("titleName", "推送").putExtra("newsid", 4));
		assertEquals("推送", ((BaseActivity) a).titleName);
		WebView wv = (WebView) a.findViewById(R.id.contentWv);
		final ShadowWebView sw = shadowOf(wv);
		TestServer.waitFor(() -> sw.getLastLoadDataWithBaseURL() != null);
		String page = sw.getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("<h1>N4</h1>") && page.contains("http://img.example/a.jpg"));

		// Tapping an image link opens the picture pager at that image's index. The list holds both
		// image links from the article, with the query left off the second, and skips the link to
		// a page.
		sw.getWebViewClient().shouldOverrideUrlLoading(wv, "http://img.example/b.png");
		Intent pics = shadowOf(a).getNextStartedActivity();
		assertEquals(PictureActivity.class.getName(), pics.getComponent().getClassName());
		assertEquals(1, pics.getIntExtra("index", -1));
		assertEquals(Arrays.asList("http://img.example/a.jpg", "http://img.example/b.png"), pics.getSerializableExtra("data"));
		// A link that is not an image goes to the system viewer.
		sw.getWebViewClient().shouldOverrideUrlLoading(wv, "http://site.example/");
		assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void articleFailureShowsTheErrorViewAndATapRetries() throws Exception {
		// The server is stopped before the screen starts, so the first load fails and shows the
		// error view.
		server.stop();
		StrategyDetailActivity a = start(StrategyDetailActivity.class, intent(StrategyDetailActivity.class).putExtra("newsid", 2));
		final View error = a.findViewById(R.id.error_view);
		TestServer.waitFor(() -> error.getVisibility() == View.VISIBLE);
		// Reassigning server means tearDown stops the server started here.
		server = TestServer.start(data);
		error.performClick();
		assertEquals(View.GONE, error.getVisibility());
		final ShadowWebView sw = shadowOf((WebView) a.findViewById(R.id.contentWv));
		TestServer.waitFor(() -> sw.getLastLoadDataWithBaseURL() != null);
		assertTrue(sw.getLastLoadDataWithBaseURL().data.contains("N2"));
	}

	@Test
	public void picturePagerShowsPositionAndHidesTheSpinnerOnceLoaded() {
		// Two links with index 1 give the title "2/2".
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList(pic, pic));
		PictureActivity a = start(PictureActivity.class, intent(PictureActivity.class)
				.putExtra("index", 1).putStringArrayListExtra("data", urls));
		assertEquals("2/2", ((BaseActivity) a).titleName);
		final ScaleView iv = (ScaleView) a.findViewById(R.id.album_imgview);
		// The image view carries its progress bar in its tag.
		final ProgressBar pb = (ProgressBar) iv.getTag();
		TestServer.waitFor(() -> pb.getVisibility() != View.VISIBLE);
		assertFalse(iv.getDrawable() instanceof ColorDrawable);
		assertNotNull(iv.getDrawable());
	}

	@Test
	public void bigImageShowsThePictureAndClosesItsDialog() {
		ShowBigImageActivity a = start(ShowBigImageActivity.class, intent(ShowBigImageActivity.class).putExtra("imagePath", pic));
		final ScaleView iv = (ScaleView) a.findViewById(R.id.bigIv);
		// The picture arrives as a TransitionDrawable, and the loading dialog has closed by then.
		TestServer.waitFor(() -> iv.getDrawable() instanceof TransitionDrawable);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void formationGridShowsCountersAndATapClearsOneAndOpensItsNewsList() {
		SPUtil sp = new SPUtil(org.robolectric.RuntimeEnvironment.getApplication(), GlobalConstant.PREFSNAME);
		// The SIBEN counter shows on the last cell; tapping it clears the counter and opens the
		// kind 4 list.
		sp.setValue(GlobalConstant.SIBEN, 3);
		StrategyFormationActivity a = start(StrategyFormationActivity.class, intent(StrategyFormationActivity.class));
		GridView gv = (GridView) a.findViewById(R.id.groupGv);
		assertEquals(7, gv.getAdapter().getCount());
		View last = gv.getAdapter().getView(6, null, gv);
		assertEquals("3", ((TextView) last.findViewById(R.id.messageTv)).getText().toString());
		gv.performItemClick(last, 6, 6);
		assertEquals(0, sp.getValue(GlobalConstant.SIBEN, -1));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getIntExtra("newsKind", 0));
		assertEquals("四本阵型", next.getStringExtra("titleName"));
		assertEquals(1, next.getIntExtra("type", 0));
	}

	@Test
	public void appListsOpenAnInstalledAppOrItsDownloadPage() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("org.installed.app");
		// Registering a launcher activity for this package makes the app count as installed.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName("org.installed.app", "org.installed.app.Main"));
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(new ComponentName("org.installed.app", "org.installed.app.Main"), filter());
		AllStrategyListActivtiy a = start(AllStrategyListActivtiy.class, intent(AllStrategyListActivtiy.class));
		final ListView lv = (ListView) a.findViewById(R.id.cardsLv);
		// Only the two isLocal 1 entries are listed, between the header and the footer.
		TestServer.waitFor(() -> lv.getAdapter().getCount() - 2 == 2);
		Button installed = (Button) row(lv, 1).findViewById(R.id.operateBt);
		Button missing = (Button) row(lv, 2).findViewById(R.id.operateBt);
		assertEquals(a.getString(R.string.setting_start), installed.getText().toString());
		assertEquals(a.getString(R.string.setting_download), missing.getText().toString());
		installed.performClick();
		assertEquals("org.installed.app", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
		// Tapping the row of an app that is not installed opens its download address.
		lv.performItemClick(null, 2, 0);
		assertEquals("http://dl.example/a2", shadowOf(a).getNextStartedActivity().getDataString());

		// One topic a page: the second page comes from the topic list too, not from the app list (which answers nothing now).
		server.on("app/list.do", r -> null);
		GlobalConstant.SIZEVALUE = 1;
		SpecialTopicListActivtiy t = start(SpecialTopicListActivtiy.class, intent(SpecialTopicListActivtiy.class));
		final ListView tl = (ListView) t.findViewById(R.id.cardsLv);
		TestServer.waitFor(() -> tl.getAdapter().getCount() - 2 == 2);
		assertEquals("T1", ((TextView) row(tl, 1).findViewById(R.id.title)).getText().toString());
		assertEquals("T2", ((TextView) row(tl, 2).findViewById(R.id.title)).getText().toString());
	}

	private static IntentFilter filter() {
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		return f;
	}

	@Test
	public void clubButtonOpensTheClubSiteInTheWebPage() {
		CocClubActivity a = start(CocClubActivity.class, intent(CocClubActivity.class));
		a.findViewById(R.id.bt_enter).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
		assertEquals(a.getString(R.string.blzm_url), shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void webPageLoginLinkSignsInSetsTheCookiesAndLoadsTheRedirect() {
		// The page the login link asks to return to after signing in.
		String back = "http://127.0.0.1:18089/trade";
		ActivityCenterActivity a = start(ActivityCenterActivity.class, intent(ActivityCenterActivity.class)
				.putExtra("URL", "http://127.0.0.1:18089/start").putExtra("CATEGORY", "CATE_TRADING_PAGE"));
		WebView wv = (WebView) a.findViewById(R.id.webview);
		assertNull(DBUtil3X.getLoginedUser());
		// The custom login link signs a user in, sets a cookie holding that user's ppinf value for
		// the redirect address and loads the redirect.
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "app.17173://passport/login?rediretUrl=" + back);
		assertEquals(back, shadowOf(wv).getLastLoadedUrl());
		assertTrue(CookieManager.getInstance().getCookie(back).contains("ppinf17173=" + DBUtil3X.getLoginedUser().getPpinf()));
		// Once signed in, a second login link goes straight to its own redirect.
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "app.17173://passport/login?rediretUrl=" + back + "2");
		assertEquals(back + "2", shadowOf(wv).getLastLoadedUrl());
	}

	@Test
	public void skillsListShowsAllNewsAndOpensTheArticleUnderItsTitle() {
		SkillsListActivity a = start(SkillsListActivity.class, intent(SkillsListActivity.class));
		final ListView lv = (ListView) a.findViewById(R.id.cardsLv);
		// This list shows all four articles whatever their kind.
		TestServer.waitFor(() -> lv.getAdapter().getCount() - 2 == 4);
		lv.performItemClick(null, 1, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("newsid", 0));
		// The article opens under the skills title passed in the title extra.
		assertEquals(a.getString(R.string.skills_title), next.getStringExtra("title"));
	}
}
