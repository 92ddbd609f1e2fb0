/*
 * Exercises COCSearchActivity under Robolectric with two cards seeded in the local database
 * through CardsTest helpers. Typing filters those cards into the DBSearchListFragment page. The
 * search button instead builds a combined list inside searchResultRl, with a database section and
 * paged server news read from news/news.json, and hides that page. Each edit is followed by
 * CardsTest.idle so queued work runs, and routing is checked on the intent CardsTest.next returns.
 */
package com.zenlanor.cyframeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.fragment.DBSearchListFragment;
import com.zenlanor.cyframeandroid.widget.CYouSeach;
import com.zenlanor.strategy.cr.R;

import com.telnovel.game.NewsDetailActivity;
import com.telnovel.game.WebViewActivity;
import com.zenlanor.server.ContentServer;
import com.zenlanor.server.TestServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The search screen: the database results page and its routing, the keyword check, the combined list and its routing. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ContentServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	private COCSearchActivity openSearch() {
		// Seeds one kapai and one fashu card before the screen opens; every keyword match in these
		// tests comes from them.
		CardsTest.card("kapai", 1, "骑士", 1, 1, "");
		CardsTest.card("fashu", 4, "火球", 2, 1, "");
		return CardsTest.start(COCSearchActivity.class, new Intent());
	}

	private void type(COCSearchActivity a, String text) {
		((CYouSeach) a.findViewById(R.id.searchEt)).searchEt.setText(text);
		// Runs the work the text change queued, so the page reflects the new keyword before any
		// check.
		CardsTest.idle();
	}

	@Test
	public void typingListsTheKeywordsCardsOnTheDatabasePageAndARowOpensItsDetail() {
		COCSearchActivity a = openSearch();
		View page = a.findViewById(R.id.dbSearchFl);
		RelativeLayout results = (RelativeLayout) a.findViewById(R.id.searchResultRl);
		DBSearchListFragment fragment = (DBSearchListFragment) a.getSupportFragmentManager().findFragmentById(R.id.dbSearchFl);
		type(a, "无此卡");
		assertEquals(View.VISIBLE, page.getVisibility());
		// A keyword with no match keeps the page shown with its no-data text.
		assertEquals(a.getString(R.string.cards_empty_nodata), ((TextView) page.findViewById(R.id.emptyTv)).getText().toString());

		type(a, "骑");
		assertEquals(View.VISIBLE, page.getVisibility());
		// Typing alone builds no combined list; only the search button does.
		assertEquals(0, results.getChildCount());
		ListView rows = (ListView) fragment.getView().findViewById(R.id.news_listview);
		assertEquals(1, rows(rows));
		assertEquals(View.GONE, page.findViewById(R.id.mobile_empty_view).getVisibility());
		// Position 0 is a header, so position 1 is the only matching card.
		rows.performItemClick(null, 1, 1);
		Intent detail = CardsTest.next(a);
		assertEquals(CardGuideDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("id"));
		assertEquals("骑士", detail.getStringExtra("name"));
		assertEquals("kapai", detail.getStringExtra("type"));

		// A cleared box shows the page again, without the last keyword's rows.
		type(a, "");
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(0, rows(rows));
	}

	@Test
	public void searchWithoutKeywordOnlyWarns() {
		COCSearchActivity a = openSearch();
		View button = a.findViewById(R.id.searchIv);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertEquals(a.getString(R.string.search_keyword_null), ShadowToast.getTextOfLatestToast());
	}

	private static int rows(ListView list) {
		// Counts data rows from the list's own header and footer counts, so any number of headers
		// is handled.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void searchButtonPagesTheServersNewsUnderTheLocalRows() throws Exception {
		JSONArray news = new JSONArray();
		for (int i = 1; i <= 17; i++) {
			news.put(new JSONObject().put("newsId", i).put("newsKind", 1).put("newsTitle", "骑士攻略" + i)
					.put("newsDate", "2016-01-" + (10 + i)).put("isLink", i == 17 ? 1 : 0).put("url", "http://127.0.0.1/page17"));
		}
		// Its title lacks the keyword, so it never appears among the results.
		news.put(new JSONObject().put("newsId", 99).put("newsKind", 1).put("newsTitle", "其他").put("isLink", 0));
		new File(tmp.getRoot(), "news").mkdirs();
		Files.write(new File(tmp.getRoot(), "news/news.json").toPath(), news.toString().getBytes(StandardCharsets.UTF_8));
		server = TestServer.start(tmp.getRoot());

		COCSearchActivity a = openSearch();
		type(a, "骑士");
		a.findViewById(R.id.searchIv).performClick();
		final ListView list = (ListView) ((RelativeLayout) a.findViewById(R.id.searchResultRl)).getChildAt(0);
		// The database title and card, the news title and a first page of 15, in place of the
		// database page.
		TestServer.waitFor(() -> rows(list) >= 18);
		assertEquals(View.GONE, a.findViewById(R.id.dbSearchFl).getVisibility());
		// Position 1 is the database section title and starts nothing.
		list.performItemClick(null, 1, 1);
		assertNull(CardsTest.next(a));
		list.performItemClick(null, 2, 2);
		Intent card = CardsTest.next(a);
		assertEquals(CardGuideDetailsActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("1", card.getStringExtra("id"));
		// Scrolling to the last row brings the footer in sight, which loads the next page.
		list.setSelection(list.getCount() - 2);
		// 20 rows: the database title and card, the news title and all 17 news items.
		TestServer.waitFor(() -> rows(list) == 20);

		// Newest first: news 17 is a link, news 16 an article.
		list.performItemClick(null, 4, 4);
		Intent web = CardsTest.next(a);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1/page17", web.getStringExtra("URL_ADDRESS"));
		list.performItemClick(null, 5, 5);
		Intent article = CardsTest.next(a);
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(16, article.getIntExtra("newsid", -1));

		// An edit while a search is out: its reply (the spinner goes) adds no old news to the new keyword's rows.
		type(a, "骑士");
		a.findViewById(R.id.searchIv).performClick();
		((CYouSeach) a.findViewById(R.id.searchEt)).searchEt.setText("火");
		// A single child in contentLayout means the loading spinner has gone, i.e. the stale reply
		// was handled.
		TestServer.waitFor(() -> a.contentLayout.getChildCount() == 1);
		// The header, the database title and 火球 (counted through the adapter: the list is off screen).
		assertEquals(3, list.getAdapter().getCount());
	}
}
