// Stand-in content server, formation part: what players share from the simulator
// (formation/share.do), the shared list with its filters, praise (one per device and formation),
// comments (posted to the formation's comment thread) and the count of new shares. Kept in
// <data>/forms: forms.json (the shared formations), <id>.txt and <id>.png (each one's content and
// picture, served at the URLs the list gives) and refused.txt (words a shared name or a comment
// may not contain, one a line).
package com.zenlanor.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormsModule implements ContentServer.Module {
	/** Comment threads of shared formations are numbered from here on: formation 5 has thread 80005. */
	static final int TOPIC_BASE = 80000;
	private static final long DAY = 24L * 60 * 60 * 1000;

	private ContentServer server;
	private File dir;
	private final List<JSONObject> forms = new ArrayList<JSONObject>();
	private final List<String> refused = new ArrayList<String>();

	@Override
	public void register(ContentServer s) {
		server = s;
		dir = new File(s.dataDir(), "forms");
		dir.mkdirs();
		try {
			File index = new File(dir, "forms.json");
			if (index.exists()) {
				JSONArray array = new JSONArray(read(index));
				for (int i = 0; i < array.length(); i++) {
					forms.add(array.getJSONObject(i));
				}
			}
			File words = new File(dir, "refused.txt");
			if (words.exists()) {
				for (String word : read(words).split("\n")) {
					if (word.trim().length() > 0) {
						refused.add(word.trim());
					}
				}
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("bad formation data in " + dir, e);
		}
		s.on("formation/share.do", this::share);
		s.on("formation/list.do", this::list);
		s.on("formation/praise.do", this::praise);
		s.on("formation/comment.do", this::comment);
		s.on("formation/count.do", this::count);
		s.on("formation/files/", r -> {
			String name = r.path.substring("formation/files/".length());
			return name.matches("\\d+\\.(txt|png)") && new File(dir, name).isFile() ? new File(dir, name) : null;
		});
	}

	private synchronized Object share(ContentServer.Request r) throws Exception {
		String name = r.param("name");
		if (name == null || name.trim().length() == 0) {
			return ContentServer.reply(1, "阵型名称不能为空", null);
		}
		if (isRefused(name)) {
			return ContentServer.reply(5052, "阵型名称含有敏感词", null);
		}
		byte[] content = r.files.get("content");
		try {
			new JSONObject(new String(content, StandardCharsets.UTF_8));
		} catch (NullPointerException | JSONException e) {
			return ContentServer.reply(1, "阵型内容有误", null);
		}
		int id = forms.isEmpty() ? 1 : forms.get(forms.size() - 1).getInt("id") + 1;
		JSONObject form = new JSONObject();
		form.put("id", id);
		form.put("name", name.trim());
		form.put("remark", r.param("remark"));
		form.put("level", number(r.param("level")));
		form.put("imei", r.param("imei"));
		form.put("createTime", System.currentTimeMillis());
		form.put("praiseCount", 0);
		form.put("commentCount", 0);
		form.put("praisedBy", new JSONArray());
		Files.write(new File(dir, id + ".txt").toPath(), content);
		byte[] image = r.files.get("image");
		if (image != null && image.length > 0) {
			Files.write(new File(dir, id + ".png").toPath(), image);
			form.put("image", id + ".png");
		}
		forms.add(form);
		save();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("id", id);
		return ContentServer.reply(0, "分享成功", data);
	}

	/** query1 orders (1_new newest, 1_comment most commented, else most praised), query2 keeps the last week or month, query3 one level. */
	private synchronized Object list(ContentServer.Request r) throws JSONException {
		String order = String.valueOf(r.param("query1"));
		String period = String.valueOf(r.param("query2"));
		String type = String.valueOf(r.param("query3"));
		long since = period.equals("2_week") ? 7 * DAY : period.equals("2_month") ? 30 * DAY : -1;
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject form : forms) {
			if ((since < 0 || form.getLong("createTime") >= System.currentTimeMillis() - since)
					&& (!type.matches("3_\\d+") || form.getInt("level") == number(type.substring(2)))) {
				found.add(form);
			}
		}
		final String key = order.equals("1_new") ? "createTime" : order.equals("1_comment") ? "commentCount" : "praiseCount";
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int c = Long.compare(b.optLong(key), a.optLong(key));
				return c != 0 ? c : Long.compare(b.optLong("createTime"), a.optLong("createTime"));
			}
		});
		int size = Math.max(1, number(r.param("size")));
		int from = (Math.max(1, number(r.param("page"))) - 1) * size;
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (JSONObject form : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
			Map<String, Object> row = new HashMap<String, Object>();
			for (String field : new String[] { "id", "name", "createTime", "level", "praiseCount", "commentCount" }) {
				row.put(field, form.get(field));
			}
			row.put("topicId", String.valueOf(TOPIC_BASE + form.getInt("id")));
			row.put("contentUrl", server.root() + "formation/files/" + form.getInt("id") + ".txt");
			if (form.has("image")) {
				row.put("imageUrl", server.root() + "formation/files/" + form.getString("image"));
			}
			rows.add(row);
		}
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("total", found.size());
		data.put("list", rows);
		return ContentServer.reply(0, "", data);
	}

	private synchronized Object praise(ContentServer.Request r) throws Exception {
		JSONObject form = find(r.param("id"));
		if (form == null) {
			return ContentServer.reply(1, "阵型不存在", null);
		}
		JSONArray praisedBy = form.getJSONArray("praisedBy");
		String imei = String.valueOf(r.param("imei"));
		for (int i = 0; i < praisedBy.length(); i++) {
			if (praisedBy.getString(i).equals(imei)) {
				return ContentServer.reply(5053, "您已经点过赞了", null);
			}
		}
		praisedBy.put(imei);
		form.put("praiseCount", praisedBy.length());
		save();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("totalCount", praisedBy.length());
		return ContentServer.reply(0, "点赞成功", data);
	}

	/** A comment goes to the formation's thread in the comment threads (as the comment screen posts it). */
	private Object comment(ContentServer.Request r) throws Exception {
		JSONObject form;
		synchronized (this) {
			form = find(r.param("id"));
		}
		String content = r.param("content");
		if (form == null || content == null || content.trim().length() == 0) {
			return ContentServer.reply(1, form == null ? "阵型不存在" : "评论内容不能为空", null);
		}
		if (isRefused(content)) {
			return ContentServer.reply(5052, "评论含有敏感词", null);
		}
		HttpURLConnection post = (HttpURLConnection) new URL(server.root() + "comment/post.do").openConnection();
		post.setDoOutput(true);
		post.getOutputStream().write(("channelId=cr&newsId=" + (TOPIC_BASE + form.getInt("id")) + "&content="
				+ URLEncoder.encode(content.trim(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
		if (post.getResponseCode() != 200 || new JSONObject(read(post.getInputStream())).getInt("status") != 0) {
			return ContentServer.reply(1, "评论失败", null);
		}
		synchronized (this) {
			form.put("commentCount", form.getInt("commentCount") + 1);
			save();
		}
		return ContentServer.reply(0, "评论成功", null);
	}

	/** The shares since the caller's lastCount, and the total. */
	private synchronized Object count(ContentServer.Request r) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("addCount", Math.max(0, forms.size() - number(r.param("lastCount"))));
		data.put("totalCount", forms.size());
		return ContentServer.reply(0, "", data);
	}

	private boolean isRefused(String text) {
		for (String word : refused) {
			if (text.contains(word)) {
				return true;
			}
		}
		return false;
	}

	private JSONObject find(String id) throws JSONException {
		for (JSONObject form : forms) {
			if (form.getInt("id") == number(id)) {
				return form;
			}
		}
		return null;
	}

	private void save() throws IOException {
		Files.write(new File(dir, "forms.json").toPath(), new JSONArray(forms).toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static String read(InputStream in) throws IOException {
		try (InputStream stream = in) {
			return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A whole number from a request value ("3", "3.0"); 0 when it is none. */
	private static int number(String value) {
		try {
			return (int) Double.parseDouble(value);
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
