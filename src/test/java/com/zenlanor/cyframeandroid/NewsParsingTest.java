/*
 * Checks the reply rules of NewsService and the JSON helpers. The list and detail parsers return
 * null for a non-zero status or text that is not JSON, while the comment parser still returns the
 * reply with its status. json2map turns numbers into Double, keeps null fields as keys and gives
 * maps that can be changed afterwards. A parsed article fills the page template, and any field the
 * article lacks comes out empty.
 */
package com.zenlanor.cyframeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.telnovel.game.MainApplication;
import com.zenlanor.cyframeandroid.parser.NewsDetailParser;
import com.zenlanor.cyframeandroid.service.NewsService;
import com.zenlanor.cyframeandroid.util.JsonUtil;
import com.zenlanor.cyframeandroid.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply rules the news, list and formation screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsParsingTest {

	/**
	 * Built on the test application, which the class config sets to a plain Application.
	 */
	private final NewsService service = new NewsService(RuntimeEnvironment.getApplication());

	@Test
	public void repliesWithNonZeroStatusAreRefusedExceptByTheCommentParser() {
		String refused = "{\"status\":5052,\"message\":\"no\",\"data\":{\"total\":1}}";
		assertNull(service.getNewsList(refused));
		assertNull(service.getNewsDetail(refused));
		assertNull(service.getNewsList("not json"));
		// Only the comment parser passes a refused reply through, with its status read as a
		// Double.
		assertEquals(5052.0, service.getNewsCommitComment(refused).get("status"));
		// With status 0, the contents of data are returned, here total as 1.0.
		assertEquals(1.0, service.getNewsList("{\"status\":0,\"data\":{\"total\":1}}").get("total"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void json2mapGivesDoublesMutableMapsAndLists() throws Exception {
		Map<String, Object> map = JsonUtil.json2map(
				"{\"id\":7,\"row\":{\"isLink\":1,\"url\":null},\"list\":[2,{\"a\":\"b\"}]}");
		assertEquals(7.0, map.get("id"));
		Map<String, Object> row = (Map<String, Object>) map.get("row");
		assertEquals(1.0, row.get("isLink"));
		assertTrue(row.containsKey("url"));
		// The put succeeds, which shows the returned maps can be changed in place.
		row.put("data_type", "0");
		List<Object> list = (List<Object>) map.get("list");
		assertEquals(2.0, list.get(0));
		assertEquals("b", ((Map<String, Object>) list.get(1)).get("a"));
	}

	@Test
	@Config(application = MainApplication.class)
	public void detailAndTemplateFillTheArticleFields() throws Exception {
		String reply = "{\"status\":0,\"data\":{\"news\":{"
				+ "\"newsTitle\":\"T$1\",\"newsDate\":\"2026-01-02\",\"content\":\"<p>c</p>\",\"newsId\":3}}}";
		Map<String, Object> news = service.getNewsDetail(reply);
		assertEquals(news, new NewsDetailParser("data").parseJSON(reply));
		// ${newsSource} is missing from the article and comes out empty, and the "$1" in the title
		// is kept as literal text rather than read as a group reference, giving <h1>T$1</h1>.
		String page = StringUtils.getNewsTempPage(new ByteArrayInputStream(
				"<h1>${newsTitle}</h1>${newsSource}|${newsDate}|${content}|${newsId}".getBytes("UTF-8")), news);
		assertEquals("<h1>T$1</h1>|2026-01-02|<p>c</p>|3", page);
	}
}
