// Stand-in content server, home part: the counts of news (news/news.json, by newsDate and
// newsKind) and shared formations (forms/forms.json) new since the app's last look, the home
// images, the game database's version and file, the app's version.
// Kept in <data>/home: images.json (a list of {image, type, newsId | url | formationId}, the
// image files beside it), db.db with its version in db.txt, apk.json ({version, message, file},
// the file beside it). Files are served under home/files/.
package com.zenlanor.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeModule implements ContentServer.Module {

	/** The news badge's key: the news list shows every article. */
	private static final String XINWEN = "225555";
	/** The keys of the formation levels' news (newsKind 4 to 10), as StrategyFormationActivity clears them. */
	private static final String[] LEVELS = { "225626", "225627", "225628", "225629", "225630", "225631", "225668" };

	private ContentServer server;
	private File dir;

	@Override
	public void register(ContentServer s) {
		server = s;
		dir = new File(s.dataDir(), "home");
		s.on("home/count.do", this::count);
		s.on("home/images.do", this::images);
		s.on("home/lib.do", this::lib);
		s.on("home/apk.do", this::apk);
		s.on("home/files/", r -> {
			File file = new File(dir, r.path.substring("home/files/".length()));
			return file.isFile() && file.getParentFile().equals(dir) ? file : null;
		});
	}

	/**
	 * startTime: the app's last look (ms, from the previous answer); none counts everything. An
	 * article counts for the news badge, and for its formation level's (newsKind 4 to 10) or its
	 * own newsKind's key (e.g. a video category's).
	 */
	private synchronized Object count(ContentServer.Request r) throws Exception {
		long since = r.param("startTime") == null || r.param("startTime").isEmpty() ? 0 : Long.parseLong(r.param("startTime"));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		long now = System.currentTimeMillis();
		for (JSONObject news : list(new File(server.dataDir(), "news/news.json"))) {
			String date = news.getString("newsDate");
			long time = new SimpleDateFormat(date.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(date).getTime();
			if (time > since && time <= now) {
				int kind = news.optInt("newsKind");
				add(data, XINWEN);
				if (kind >= 4 && kind <= 10) {
					add(data, LEVELS[kind - 4]);
				} else if (kind > 10 && !String.valueOf(kind).equals(XINWEN)) {
					add(data, String.valueOf(kind));
				}
			}
		}
		int shares = 0;
		for (JSONObject form : list(new File(server.dataDir(), "forms/forms.json"))) {
			shares += form.optLong("createTime") > since && form.optLong("createTime") <= now ? 1 : 0;
		}
		data.put("fromshare", shares);
		data.put("startTime", String.valueOf(now));
		return ContentServer.reply(0, "", data);
	}

	private Object images(ContentServer.Request r) throws Exception {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (JSONObject image : list(new File(dir, "images.json"))) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("imageUrl", server.root() + "home/files/" + image.getString("image"));
			row.put("type", image.getInt("type"));
			if (image.has("newsId")) {
				row.put("newsId", image.getInt("newsId"));
			}
			if (image.has("url")) {
				row.put("url", image.getString("url"));
			}
			JSONObject form = image.has("formationId") ? formation(image.getInt("formationId")) : null;
			if (form != null) {
				Map<String, Object> formation = new LinkedHashMap<String, Object>();
				for (String field : new String[] { "id", "name", "createTime", "level", "commentCount" }) {
					formation.put(field, form.get(field));
				}
				formation.put("topicId", String.valueOf(FormsModule.TOPIC_BASE + form.getInt("id")));
				formation.put("contentUrl", server.root() + "formation/files/" + form.getInt("id") + ".txt");
				if (form.has("image")) {
					formation.put("imageUrl", server.root() + "formation/files/" + form.getString("image"));
				}
				row.put("formation", formation);
			}
			rows.add(row);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("list", rows);
		return ContentServer.reply(0, "", data);
	}

	/** A newer database than the app's version: where to fetch it, its version and length. */
	private Object lib(ContentServer.Request r) throws IOException {
		File db = new File(dir, "db.db");
		File version = new File(dir, "db.txt");
		if (!db.isFile() || !version.isFile() || !newer(read(version).trim(), r.param("version"))) {
			return ContentServer.reply(1, "已是最新", null);
		}
		Map<String, Object> reply = ContentServer.reply(0, "", null);
		reply.put("downloadPath", server.root() + "home/files/db.db");
		reply.put("dbvc", read(version).trim());
		reply.put("length", db.length());
		return reply;
	}

	private Object apk(ContentServer.Request r) throws Exception {
		File index = new File(dir, "apk.json");
		JSONObject apk = index.isFile() ? new JSONObject(read(index)) : null;
		if (apk == null || !newer(apk.getString("version"), r.param("version"))) {
			return ContentServer.reply(1, "已是最新", null);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("update", 1);
		data.put("message", apk.optString("message"));
		data.put("downloadPath", server.root() + "home/files/" + apk.getString("file"));
		data.put("newVersion", apk.getString("version"));
		return ContentServer.reply(0, "", data);
	}

	/** Dotted versions compared number by number; a missing one is the oldest. */
	static boolean newer(String version, String than) {
		String[] a = version.split("\\.");
		String[] b = than == null || than.isEmpty() ? new String[0] : than.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
			int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private JSONObject formation(int id) throws IOException, JSONException {
		for (JSONObject form : list(new File(server.dataDir(), "forms/forms.json"))) {
			if (form.optInt("id") == id) {
				return form;
			}
		}
		return null;
	}

	private static void add(Map<String, Object> counts, String key) {
		counts.put(key, (counts.containsKey(key) ? (Integer) counts.get(key) : 0) + 1);
	}

	private static List<JSONObject> list(File file) throws IOException, JSONException {
		List<JSONObject> items = new ArrayList<JSONObject>();
		JSONArray array = file.isFile() ? new JSONArray(read(file)) : new JSONArray();
		for (int i = 0; i < array.length(); i++) {
			items.add(array.getJSONObject(i));
		}
		return items;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
