// Stand-in content server, news part (the news server can't be had): news lists and articles,
// recommended apps and special topics, from its data folder (see the class comment).
package com.zenlanor.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the news server's endpoints: the news list and articles, the recommended apps
 * and special topics. It serves what its data folder holds at start:
 * news/news.json (array of articles: newsId, newsKind, newsTitle, newsDate, newsSource, newsLead,
 * newsPic, isTop, content, ...), news/apps.json (array of apps: name, introduce, icon, openAppUrl,
 * downPath, isLocal) and the images under news/images/, served at news/images/NAME. An image
 * field (newsPic, icon) holding a bare file name points at that image.
 */
public class NewsModule implements ContentServer.Module {

	static final String IMAGES = "news/images/";

	private final List<Map<String, Object>> news = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> apps = new ArrayList<Map<String, Object>>();

	@Override
	public void register(final ContentServer s) {
		File dir = new File(s.dataDir(), "news");
		news.addAll(read(new File(dir, "news.json")));
		apps.addAll(read(new File(dir, "apps.json")));
		File[] images = new File(dir, "images").listFiles();
		if (images != null) {
			for (final File image : images) {
				s.on(IMAGES + image.getName(), new ContentServer.Endpoint() {
					public Object answer(ContentServer.Request r) {
						return image;
					}
				});
			}
		}
		// server_new_list: paged, optionally one newsKind and/or a keyword in the title
		s.on("news/list.do", new ContentServer.Endpoint() {
			public Object answer(ContentServer.Request r) {
				String kind = r.param("newsKind");
				String keyword = r.param("keyword");
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> item : news) {
					if (kind != null && !sameNumber(item.get("newsKind"), kind))
						continue;
					if (keyword != null && !String.valueOf(item.get("newsTitle")).toLowerCase()
							.contains(keyword.trim().toLowerCase()))
						continue;
					Map<String, Object> row = out(item, s);
					row.remove("content");
					rows.add(row);
				}
				// pinned first, then the newest
				Collections.sort(rows, new Comparator<Map<String, Object>>() {
					public int compare(Map<String, Object> a, Map<String, Object> b) {
						int top = Boolean.compare(sameNumber(b.get("isTop"), "1"), sameNumber(a.get("isTop"), "1"));
						return top != 0 ? top : String.valueOf(b.get("newsDate")).compareTo(String.valueOf(a.get("newsDate")));
					}
				});
				return page(r, rows, "newsList");
			}
		});
		// server_news_details: the article under data.news (R.string.server_news_details_newsform)
		s.on("news/detail.do", new ContentServer.Endpoint() {
			public Object answer(ContentServer.Request r) {
				for (Map<String, Object> item : news) {
					if (sameNumber(item.get("newsId"), r.param("newsId"))) {
						Map<String, Object> data = new HashMap<String, Object>();
						data.put("news", out(item, s));
						return ContentServer.reply(0, "", data);
					}
				}
				return ContentServer.reply(1, "no such news", null);
			}
		});
		// recommend_app_list and setting_topic_list: the apps of one isLocal, paged
		ContentServer.Endpoint appList = new ContentServer.Endpoint() {
			public Object answer(ContentServer.Request r) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> app : apps) {
					if (sameNumber(app.get("isLocal"), r.param("isLocal")))
						rows.add(out(app, s));
				}
				return page(r, rows, "appList");
			}
		};
		s.on("app/list.do", appList);
		s.on("app/topic.do", appList);
	}

	private static Object page(ContentServer.Request r, List<Map<String, Object>> rows, String name) {
		int page = number(r.param("page"), 1);
		int size = number(r.param("size"), 15);
		int from = Math.max(0, (page - 1) * size);
		Map<String, Object> data = new HashMap<String, Object>();
		data.put(name, from >= rows.size() ? new ArrayList<Object>()
				: new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size))));
		data.put("total", rows.size());
		return ContentServer.reply(0, "", data);
	}

	private static int number(String text, int def) {
		try {
			return (int) Double.parseDouble(text);
		} catch (Exception e) {
			return def;
		}
	}

	private static boolean sameNumber(Object value, String text) {
		try {
			return value != null && Double.parseDouble(value.toString()) == Double.parseDouble(text);
		} catch (Exception e) {
			return false;
		}
	}

	/** A copy of the entry whose image fields holding a bare file name point at its image. */
	private static Map<String, Object> out(Map<String, Object> item, ContentServer s) {
		Map<String, Object> copy = new HashMap<String, Object>(item);
		for (String key : new String[] { "newsPic", "icon" }) {
			Object value = copy.get(key);
			if (value != null && !value.toString().contains("://"))
				copy.put(key, s.root() + IMAGES + value);
		}
		return copy;
	}

	private static List<Map<String, Object>> read(File file) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (!file.isFile())
			return list;
		try {
			JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Map<String, Object> item = new HashMap<String, Object>();
				for (Iterator<String> keys = o.keys(); keys.hasNext();) {
					String key = keys.next();
					item.put(key, o.get(key));
				}
				list.add(item);
			}
		} catch (Exception e) {
			throw new IllegalStateException("bad data file " + file, e);
		}
		return list;
	}
}
