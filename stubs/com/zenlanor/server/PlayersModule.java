// Stand-in for the game server's player and team registry and its comment threads (a module of
// the content server stand-in). It keeps what the app posts in players.json in the server's data
// folder (read at start when present): players and teams owned by the posting device's imei, and
// the comments of each thread (channelId + newsId). Lists are newest first and paged.
package com.zenlanor.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayersModule implements ContentServer.Module {

	/** Status of an update or registration whose team tag another team already has. */
	public static final int TAG_TAKEN = 5055;
	static final int FAILED = 1;

	private static final String[] PLAYER_FIELDS = { "nickname", "medalNum", "qq", "command", "remark" };
	private static final String[] TEAM_FIELDS = { "name", "peopleNum", "requireMedal", "tag", "remark" };

	private File file;
	private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
	private long nextId = 1;

	@Override
	public void register(ContentServer s) {
		file = new File(s.dataDir(), "players.json");
		load();
		s.on("player/add.do", r -> add(r, "players", PLAYER_FIELDS, 4));
		s.on("team/add.do", r -> add(r, "teams", TEAM_FIELDS, -1));
		s.on("player/list.do", r -> listPlayers(r));
		s.on("team/list.do", r -> listTeams(r));
		s.on("player/mine.do", r -> mine(r, "players"));
		s.on("team/mine.do", r -> mine(r, "teams"));
		s.on("player/get.do", r -> get(r, "players", "player"));
		s.on("team/get.do", r -> get(r, "teams", "warTeam"));
		s.on("player/update.do", r -> update(r, "players", PLAYER_FIELDS, 4, "player"));
		s.on("team/update.do", r -> update(r, "teams", TEAM_FIELDS, -1, "warTeam"));
		s.on("player/delete.do", r -> delete(r, "players"));
		s.on("team/delete.do", r -> delete(r, "teams"));
		s.on("comment/list.do", r -> listComments(r));
		s.on("comment/post.do", r -> postComment(r));
	}

	// registering -------------------------------------------------------------------------------

	/**
	 * required: how many leading fields must not be empty (-1: a team's name and tag).
	 */
	private synchronized Object add(ContentServer.Request r, String table, String[] fields, int required) {
		Object refused = check(r, table, fields, required, -1);
		if (refused != null) {
			return refused;
		}
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", nextId++);
		for (String f : fields) {
			row.put(f, text(r, f));
		}
		row.put("imei", text(r, "imei"));
		row.put("createTime", System.currentTimeMillis());
		table(table).add(0, row);
		save();
		return ContentServer.reply(0, "", shown(row));
	}

	private synchronized Object update(ContentServer.Request r, String table, String[] fields, int required,
			String key) {
		Map<String, Object> row = find(table, number(r, "id", -1));
		if (!owns(r, row)) {
			return ContentServer.reply(FAILED, "无权修改", null);
		}
		Object refused = check(r, table, fields, required, (Long) row.get("id"));
		if (refused != null) {
			return refused;
		}
		for (String f : fields) {
			row.put(f, text(r, f));
		}
		save();
		return ContentServer.reply(0, "", Collections.singletonMap(key, shown(row)));
	}

	/** The refusal of a registration or update, null when it may be stored. */
	private Object check(ContentServer.Request r, String table, String[] fields, int required, long self) {
		for (int i = 0; i < fields.length; i++) {
			boolean needed = required < 0 ? fields[i].equals("name") || fields[i].equals("tag") : i < required;
			if (needed && text(r, fields[i]).trim().isEmpty()) {
				return ContentServer.reply(FAILED, fields[i] + "不能为空", null);
			}
		}
		if (table.equals("teams")) {
			for (Map<String, Object> team : table("teams")) {
				if (team.get("tag").equals(text(r, "tag")) && (Long) team.get("id") != self) {
					return ContentServer.reply(TAG_TAKEN, "该标签战队已存在", null);
				}
			}
		}
		return null;
	}

	// reading -----------------------------------------------------------------------------------

	private synchronized Object listPlayers(ContentServer.Request r) {
		String nickname = text(r, "nickname");
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> p : table("players")) {
			if (p.get("nickname").toString().contains(nickname)) {
				found.add(p);
			}
		}
		return page(r, found);
	}

	/** Teams of the given head count that ask no more medals than the given count. */
	private synchronized Object listTeams(ContentServer.Request r) {
		String people = text(r, "peopleNum");
		long medals = number(r, "requireMedal", Long.MAX_VALUE);
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> t : table("teams")) {
			if ((people.isEmpty() || people.equals(t.get("peopleNum")))
					&& parse(t.get("requireMedal").toString(), 0) <= medals) {
				found.add(t);
			}
		}
		return page(r, found);
	}

	private synchronized Object mine(ContentServer.Request r, String table) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> row : table(table)) {
			if (owns(r, row)) {
				found.add(row);
			}
		}
		return page(r, found);
	}

	private synchronized Object get(ContentServer.Request r, String table, String key) {
		Map<String, Object> row = find(table, number(r, "id", -1));
		if (row == null) {
			return ContentServer.reply(FAILED, "信息不存在", null);
		}
		return ContentServer.reply(0, "", Collections.singletonMap(key, shown(row)));
	}

	/** {list, total, isLast} of the asked page (page from 1, size rows a page). */
	private static Object page(ContentServer.Request r, List<Map<String, Object>> rows) {
		long size = Math.max(1, number(r, "size", 15));
		long from = (Math.max(1, number(r, "page", 1)) - 1) * size;
		List<Map<String, Object>> list = new ArrayList<>();
		for (long i = from; i < Math.min(rows.size(), from + size); i++) {
			list.add(shown(rows.get((int) i)));
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("list", list);
		data.put("total", rows.size());
		data.put("isLast", from + size >= rows.size() ? 1 : 0);
		return ContentServer.reply(0, "", data);
	}

	// deleting ----------------------------------------------------------------------------------

	/** Deletes the listed ids when every one of them belongs to the asking imei, else none. */
	private synchronized Object delete(ContentServer.Request r, String table) {
		List<Map<String, Object>> rows = new ArrayList<>();
		Matcher m = Pattern.compile("\\d+").matcher(String.valueOf(r.params.get("ids")));
		while (m.find()) {
			Map<String, Object> row = find(table, Long.parseLong(m.group()));
			if (!owns(r, row)) {
				return ContentServer.reply(FAILED, "无权删除", null);
			}
			rows.add(row);
		}
		if (rows.isEmpty()) {
			return ContentServer.reply(FAILED, "无删除项", null);
		}
		table(table).removeAll(rows);
		save();
		return ContentServer.reply(0, "", Collections.singletonMap("count", rows.size()));
	}

	// comment threads ---------------------------------------------------------------------------

	private synchronized Object listComments(ContentServer.Request r) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> c : table("comments")) {
			if (c.get("channelId").equals(text(r, "channelId")) && c.get("newsId").equals(text(r, "newsId"))) {
				found.add(c);
			}
		}
		return page(r, found);
	}

	private synchronized Object postComment(ContentServer.Request r) {
		if (text(r, "content").trim().isEmpty() || text(r, "newsId").isEmpty()) {
			return ContentServer.reply(FAILED, "评论内容不能为空", null);
		}
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", nextId++);
		row.put("channelId", text(r, "channelId"));
		row.put("newsId", text(r, "newsId"));
		row.put("content", text(r, "content"));
		row.put("imei", text(r, "imei"));
		row.put("createTime", System.currentTimeMillis());
		table("comments").add(0, row);
		save();
		return ContentServer.reply(0, "", shown(row));
	}

	// store -------------------------------------------------------------------------------------

	private List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	private Map<String, Object> find(String table, long id) {
		for (Map<String, Object> row : table(table)) {
			if ((Long) row.get("id") == id) {
				return row;
			}
		}
		return null;
	}

	/** Whether the asking device (its imei) registered the row. */
	private static boolean owns(ContentServer.Request r, Map<String, Object> row) {
		return row != null && !text(r, "imei").isEmpty() && row.get("imei").equals(text(r, "imei"));
	}

	/** A row as it is sent: without the owner's imei. */
	private static Map<String, Object> shown(Map<String, Object> row) {
		Map<String, Object> copy = new LinkedHashMap<>(row);
		copy.remove("imei");
		return copy;
	}

	private void load() {
		tables.clear();
		if (!file.isFile()) {
			return;
		}
		try {
			JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			for (String name : new String[] { "players", "teams", "comments" }) {
				JSONArray rows = root.optJSONArray(name);
				for (int i = 0; rows != null && i < rows.length(); i++) {
					JSONObject o = rows.getJSONObject(i);
					Map<String, Object> row = new LinkedHashMap<>();
					for (Iterator<String> keys = o.keys(); keys.hasNext();) {
						String k = keys.next();
						row.put(k, k.equals("id") || k.equals("createTime") ? o.getLong(k) : o.getString(k));
					}
					row.putIfAbsent("imei", "");
					table(name).add(row);
					nextId = Math.max(nextId, (Long) row.get("id") + 1);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("unreadable " + file, e);
		}
	}

	private void save() {
		try {
			JSONObject root = new JSONObject();
			for (Map.Entry<String, List<Map<String, Object>>> t : tables.entrySet()) {
				JSONArray rows = new JSONArray();
				for (Map<String, Object> row : t.getValue()) {
					rows.put(new JSONObject(row));
				}
				root.put(t.getKey(), rows);
			}
			File next = new File(file.getPath() + ".new");
			Files.write(next.toPath(), root.toString(1).getBytes(StandardCharsets.UTF_8));
			Files.move(next.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		} catch (Exception e) {
			throw new IllegalStateException("cannot write " + file, e);
		}
	}

	// request values ----------------------------------------------------------------------------

	private static String text(ContentServer.Request r, String name) {
		String v = r.param(name);
		return v == null ? "" : v;
	}

	private static long number(ContentServer.Request r, String name, long missing) {
		return parse(text(r, name), missing);
	}

	private static long parse(String s, long missing) {
		try {
			return (long) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return missing;
		}
	}
}
