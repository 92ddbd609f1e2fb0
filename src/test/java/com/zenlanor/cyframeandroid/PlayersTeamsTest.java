/*
 * Drives the player and team screens end to end under Robolectric, against a TestServer started on
 * a temporary data folder. Each test seeds one JSON file of tables through start and launches each
 * next screen from the intent the previous one started. It waits with TestServer.waitFor for
 * replies that arrive asynchronously, then checks toasts, list rows and what the server wrote back
 * to the same file, read through stored. Helpers row, player and team build table rows; rows and
 * footer assume every list carries exactly one header and one footer; answer and pick drive
 * confirmation dialogs and popup pickers.
 */
package com.zenlanor.cyframeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnovel.game.CommentInputActivity;
import com.telnovel.game.CommentListActivity;
import com.zenlanor.cyframeandroid.util.Device;
import com.zenlanor.cyframeandroid.widget.CYouPullToRefreshListView;
import com.zenlanor.server.ContentServer;
import com.zenlanor.server.TestServer;
import com.zenlanor.strategy.cr.R;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Players, teams and comment threads, through the screens against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTeamsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Set by start; the After hook stops only this latest server, so a test that calls start twice
	 * must stop the first server itself beforehand.
	 */
	private ContentServer server;
	/**
	 * The device id the app sends as imei; rows seeded with this value count as this device's own
	 * entries in the manager screens.
	 */
	private final String me = Device.getDeviceId(RuntimeEnvironment.getApplication());

	@After
	public void stop() {
		// Null when a test fails before calling start.
		if (server != null) {
			server.stop();
		}
	}

	/** Starts the server on a data folder holding the given tables (name, rows...). */
	private void start(Object... tables) throws Exception {
		JSONObject data = new JSONObject();
		// Arguments are read in pairs, table name then rows, e.g. start("teams", array) writes
		// {"teams": array}; an odd count throws on the last name.
		for (int i = 0; i < tables.length; i += 2) {
			data.put((String) tables[i], tables[i + 1]);
		}
		// The server reads and rewrites this same file, which is why stored can later inspect what
		// a request changed.
		Files.write(new File(folder.getRoot(), "players.json").toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		server = TestServer.start(folder.getRoot());
	}

	private static JSONObject row(long id, String imei, String... keyValues) throws Exception {
		// createTime equals the id, so a higher id is a newer row; the tests seed rows in
		// descending id order, and the screens' first rows are the highest ids.
		JSONObject row = new JSONObject().put("id", id).put("imei", imei).put("createTime", id);
		for (int i = 0; i < keyValues.length; i += 2) {
			row.put(keyValues[i], keyValues[i + 1]);
		}
		return row;
	}

	private static JSONObject player(long id, String imei, String nickname) throws Exception {
		// Every value is a string, including medalNum and command, which the detail screens show
		// as given.
		return row(id, imei, "nickname", nickname, "medalNum", "0-100", "qq", "12345", "command", "10", "remark", "");
	}

	private static JSONObject team(long id, String imei, String name, String tag) throws Exception {
		return row(id, imei, "name", name, "peopleNum", "50", "requireMedal", "400", "tag", tag, "remark", "");
	}

	/** What the server keeps of a table. */
	private JSONArray stored(String table) {
		try {
			File file = new File(folder.getRoot(), "players.json");
			// Rereads the file on each call so the result reflects the server's last write; a
			// missing table or unreadable file fails the test as an AssertionError.
			return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getJSONArray(table);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the screen an intent names (a new intent: the given type). */
	private static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// Intents taken from getNextStartedActivity carry a component, so this proves the previous
		// screen routed to the expected class; a fresh Intent has none and skips the check.
		if (intent.getComponent() != null) {
			assertEquals(type.getName(), intent.getComponent().getClassName());
		}
		// setClass makes a bare intent target the class; setup runs the activity through create,
		// start and resume before it is returned.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The data rows of a list with one header and one footer. */
	private static int rows(ListView list) {
		// Subtracts the header and footer, e.g. an adapter count of 17 means 15 data rows; a list
		// with no adapter yet, before its first load, counts as 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}

	private static View footer(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// The footer sits at the last adapter position; a fresh view is built from the adapter,
		// and clicking it asks the list for its next page.
		return adapter.getView(adapter.getCount() - 1, null, list);
	}

	private static void answer(String button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The button is chosen by label: if the positive button's text matches it is clicked,
		// otherwise the negative one is, whatever its label.
		int which = dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString().equals(button)
				? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE;
		dialog.getButton(which).performClick();
		// Runs the main looper's queued work so the dialog handler's effects have happened before
		// the caller checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the picker of a field and picks its entry at position. */
	private static void pick(Activity a, int field, int position) {
		a.findViewById(field).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		((ListView) popup.getContentView().findViewById(R.id.dataLv)).performItemClick(null, position, position);
		assertFalse(popup.isShowing());
	}

	@Test
	public void teamRecruitmentRegistersATeamAndFindsTheTeamsAPlayerCanJoin() throws Exception {
		// Team 2 asks for 400 medals and team 1 for 3000; the search below filters at 400.
		start("teams", new JSONArray().put(team(2, "other", "强队", "Q")).put(
				row(1, "other", "name", "大队", "peopleNum", "50", "requireMedal", "3000", "tag", "D", "remark", "")));
		SearchTeamActivity search = launch(SearchTeamActivity.class, new Intent());
		search.findViewById(R.id.teamRegTV).performClick();
		TeamRegistrationActivity register = launch(TeamRegistrationActivity.class, shadowOf(search).getNextStartedActivity());
		register.findViewById(R.id.btn_login).performClick();
		assertEquals("队名不能为空！", toast());
		((TextView) register.findViewById(R.id.et_login_name)).setText("新队");
		((TextView) register.findViewById(R.id.et_login_tag)).setText("Q");
		register.findViewById(R.id.btn_login).performClick();
		// Tag Q is already held by team 2, so the server refuses and the screen stays open.
		TestServer.waitFor(() -> "该标签战队已存在".equals(toast()));
		assertFalse(register.isFinishing());
		((TextView) register.findViewById(R.id.et_login_tag)).setText("N");
		register.findViewById(R.id.btn_login).performClick();
		TestServer.waitFor(register::isFinishing);
		assertEquals("提交成功！", toast());
		// The new team is stored first in the table and carries this device's id.
		assertEquals(me, stored("teams").getJSONObject(0).getString("imei"));

		assertEquals("50", text(search, R.id.peoplecount_choose));
		// Entry 1 of the medals picker sets the filter to 400, as the next line checks.
		pick(search, R.id.medalscount_choose, 1);
		assertEquals("400", text(search, R.id.medalscount_choose));
		search.findViewById(R.id.searchTeamTV).performClick();
		SearchTeamListActivity found = launch(SearchTeamListActivity.class, shadowOf(search).getNextStartedActivity());
		CYouPullToRefreshListView list = (CYouPullToRefreshListView) found.findViewById(R.id.cardsLv);
		TestServer.waitFor(() -> rows(list) == 2);
		// Fewer results than a page, so the list marks itself as at its last page.
		assertTrue(list.isLast());
		// Position 0 is the header, so position 2 is the second data row, which opens team 2.
		list.performItemClick(null, 2, 0);
		TeamDetailActivity detail = launch(TeamDetailActivity.class, shadowOf(found).getNextStartedActivity());
		assertEquals("强队", text(detail, R.id.tv_login_name));
		assertEquals("400", text(detail, R.id.tv_login_requrie_medal));
		assertEquals("Q", text(detail, R.id.tv_login_tag));
	}

	@Test
	public void playerSearchNeedsANicknamePagesTheMatchesAndShowsOne() throws Exception {
		// Seventeen players, sixteen of them sharing the searched nickname, with ids descending
		// from 16 to 1.
		JSONArray players = new JSONArray().put(player(17, "x", "小美"));
		for (int i = 16; i >= 1; i--) {
			players.put(player(i, "x", "阿龙" + i));
		}
		start("players", players);
		SearchPlayerActivity search = launch(SearchPlayerActivity.class, new Intent());
		TextView nickname = (TextView) search.findViewById(R.id.playerIdET);
		// A blank-only nickname counts as empty: a toast and no screen started.
		nickname.setText("  ");
		search.findViewById(R.id.searchPlayerTV).performClick();
		assertEquals("请输入玩家昵称", toast());
		assertNull(shadowOf(search).getNextStartedActivity());
		// Surrounding spaces do not stop the match, since the next screen finds sixteen rows.
		nickname.setText(" 阿龙 ");
		search.findViewById(R.id.searchPlayerTV).performClick();
		SearchPlayerListActivity found = launch(SearchPlayerListActivity.class, shadowOf(search).getNextStartedActivity());
		CYouPullToRefreshListView list = (CYouPullToRefreshListView) found.findViewById(R.id.cardsLv);
		// The first page holds 15 rows; clicking the footer loads the sixteenth and marks the list
		// last.
		TestServer.waitFor(() -> rows(list) == 15);
		assertFalse(list.isLast());
		footer(list).performClick();
		TestServer.waitFor(() -> rows(list) == 16);
		assertTrue(list.isLast());
		// a row reused for a player without a qq shows none
		ListAdapter rowsAdapter = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View row = rowsAdapter.getView(0, null, list);
		((java.util.Map<?, ?>) rowsAdapter.getItem(1)).remove("qq");
		assertEquals("", ((TextView) rowsAdapter.getView(1, row, list).findViewById(R.id.tv_4)).getText().toString());
		// Position 16 is the last data row after the header, the oldest player, id 1.
		list.performItemClick(null, 16, 0);
		PlayerDetialActivity detail = launch(PlayerDetialActivity.class, shadowOf(found).getNextStartedActivity());
		assertEquals("阿龙1", text(detail, R.id.tv_login_nick_name));
		assertEquals("0-100", text(detail, R.id.tv_login_card_num));
		assertEquals("10", text(detail, R.id.tv_login_camp));

		search.findViewById(R.id.playerRegTV).performClick();
		PlayerRegistrationActivity register = launch(PlayerRegistrationActivity.class, shadowOf(search).getNextStartedActivity());
		((TextView) register.findViewById(R.id.et_login_nick_name)).setText("新人");
		register.findViewById(R.id.btn_login).performClick();
		assertEquals("联系qq不能为空！", toast());
		((TextView) register.findViewById(R.id.et_login_qq)).setText("10086");
		// Camp entry 2 is stored as command "11", checked below.
		pick(register, R.id.tv_camp, 2);
		register.findViewById(R.id.btn_login).performClick();
		TestServer.waitFor(register::isFinishing);
		assertEquals("提交成功！", toast());
		JSONObject added = stored("players").getJSONObject(0);
		assertEquals("新人", added.getString("nickname"));
		assertEquals("11", added.getString("command"));
		assertEquals(me, added.getString("imei"));
	}

	@Test
	public void hubLeadsToMyPlayersWhichListOnlyThisDevicesEntriesAndDeleteOnlyOwnCheckedOnesAfterConfirming() throws Exception {
		// One player of another device and two of this device, ids 2 and 1.
		start("players", new JSONArray().put(player(3, "other", "外人")).put(player(2, me, "阿龙")).put(player(1, me, "小美")));
		PlayerTeamActivity hub = launch(PlayerTeamActivity.class, new Intent());
		GridView cells = (GridView) hub.findViewById(R.id.groupGv);
		// The hub has two cells: cell 0 opens team search, cell 1 the manager chooser.
		assertEquals(2, cells.getAdapter().getCount());
		cells.performItemClick(null, 0, 0);
		assertEquals(SearchTeamActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		cells.performItemClick(null, 1, 1);
		PlayerManagerActivity chooser = launch(PlayerManagerActivity.class, shadowOf(hub).getNextStartedActivity());
		ListView choices = (ListView) chooser.findViewById(R.id.list);
		choices.performItemClick(null, 0, 0);
		Intent started = shadowOf(chooser).getNextStartedActivity();
		// Choice 0 starts the manager list with manage_type 1, which lists players, shown by
		// nickname below.
		assertEquals(1, started.getIntExtra("manage_type", 0));

		PlayerManagerListActivity mine = launch(PlayerManagerListActivity.class, started);
		CYouPullToRefreshListView list = (CYouPullToRefreshListView) mine.findViewById(R.id.list);
		TestServer.waitFor(() -> rows(list) == 2);
		// Position 1 is the first data row, player 2; its checkbox is clicked through this view.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("昵称：阿龙", ((TextView) first.findViewById(R.id.textview1)).getText().toString());

		mine.findViewById(R.id.rightIv).performClick();
		// rightIv switches the list into edit mode, showing the bar with delete and clear.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.linear).getVisibility());
		first.findViewById(R.id.checkbox).performClick();
		assertEquals("删除(1)", text(mine, R.id.delete));
		mine.findViewById(R.id.delete).performClick();
		// Declining leaves everything in place; the same delete is then confirmed.
		answer("否");
		mine.findViewById(R.id.delete).performClick();
		answer("是");
		TestServer.waitFor(() -> "删除成功".equals(toast()) && rows(list) == 1);
		// Only the checked row went: the other device's player and player 1 remain.
		assertEquals(2, stored("players").length());
		// A successful delete leaves edit mode and hides the bar.
		assertEquals(View.GONE, mine.findViewById(R.id.linear).getVisibility());

		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(mine).getNextStartedActivity();
		assertEquals(PlayerManagerDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The one remaining row is player 1, passed as an int id extra.
		assertEquals(1, detail.getIntExtra("id", 0));

		// "clear" sends every shown entry; one that another device now owns makes the server delete none
		server.stop();
		start("players", new JSONArray().put(player(3, "other", "外人")).put(player(1, "other", "小美")));
		mine.findViewById(R.id.rightIv).performClick();
		mine.findViewById(R.id.clear).performClick();
		answer("是");
		TestServer.waitFor(() -> "删除失败".equals(toast()));
		// The failed request removed nothing, so both rows remain.
		assertEquals(2, stored("players").length());
	}

	@Test
	public void myTeamsPageUntilTheLastPage() throws Exception {
		JSONArray teams = new JSONArray();
		// Eleven teams of this device, newest first; this list pages by 10, unlike player search's
		// 15.
		for (int i = 11; i >= 1; i--) {
			teams.put(team(i, me, "战队" + i, "T" + i));
		}
		start("teams", teams);
		// With no manage_type extra the screen lists this device's teams, which is all the seeded
		// table holds.
		PlayerManagerListActivity mine = launch(PlayerManagerListActivity.class, new Intent());
		CYouPullToRefreshListView list = (CYouPullToRefreshListView) mine.findViewById(R.id.list);
		TestServer.waitFor(() -> rows(list) == 10);
		assertFalse(list.isLast());
		footer(list).performClick();
		TestServer.waitFor(() -> rows(list) == 11);
		assertTrue(list.isLast());
		// Position 11 is the last data row after the header, the oldest team, id 1.
		View last = list.getAdapter().getView(11, null, list);
		assertEquals("队名：战队1", ((TextView) last.findViewById(R.id.textview1)).getText().toString());
	}

	private PlayerManagerDetailActivity teamDetail(long id) {
		PlayerManagerDetailActivity detail = launch(PlayerManagerDetailActivity.class,
				new Intent().putExtra("manage_type", 2).putExtra("id", (int) id));
		// rightIv becomes visible once the detail has loaded, so callers can read fields after
		// this returns.
		TestServer.waitFor(() -> detail.findViewById(R.id.rightIv).getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void teamDetailSavesOnlyAFreeTagOfTheOwnersTeam() throws Exception {
		start("teams", new JSONArray().put(team(2, "other", "别队", "B")).put(team(1, me, "我队", "A")));
		PlayerManagerDetailActivity detail = teamDetail(1);
		assertEquals("我队", text(detail, R.id.edittext1));
		assertEquals("400", text(detail, R.id.edittext3));
		TextView name = (TextView) detail.findViewById(R.id.edittext1);
		TextView tag = (TextView) detail.findViewById(R.id.edittext4);
		View edit = detail.findViewById(R.id.rightIv);
		// The fields stay read-only until rightIv starts editing; a second click saves.
		assertFalse(name.isEnabled());

		edit.performClick();
		name.setText("");
		edit.performClick();
		assertEquals("队名不能为空！", toast());
		// A rejected save keeps the screen in edit mode.
		assertTrue(name.isEnabled());

		name.setText("新名");
		tag.setText("B");
		edit.performClick();
		// Tag B belongs to team 2, so the server refuses the change.
		TestServer.waitFor(() -> "该标签战队已存在".equals(toast()));
		assertTrue(name.isEnabled());

		tag.setText("C");
		edit.performClick();
		TestServer.waitFor(() -> "修改成功".equals(toast()));
		assertFalse(name.isEnabled());
		// Team 1 is second in the stored table and now has the new name.
		assertEquals("新名", stored("teams").getJSONObject(1).getString("name"));

		PlayerManagerDetailActivity others = teamDetail(2);
		// The first click starts editing and the second saves unchanged; the server refuses
		// because team 2 belongs to another device.
		others.findViewById(R.id.rightIv).performClick();
		others.findViewById(R.id.rightIv).performClick();
		TestServer.waitFor(() -> "修改失败".equals(toast()));

		// leftIv asks before leaving; declining keeps the screen and agreeing finishes it.
		others.findViewById(R.id.leftIv).performClick();
		answer("否");
		assertFalse(others.isFinishing());
		others.findViewById(R.id.leftIv).performClick();
		answer("是");
		assertTrue(others.isFinishing());
	}

	@Test
	public void recruitmentCommentThreadListsItsCommentsAndPostsTheWrittenOne() throws Exception {
		// Only one seeded comment falls in the recruitment screen's thread, and comment 3 is read
		// later through thread 7.
		start("comments", new JSONArray().put(row(1, "x", "channelId", "cr", "newsId", "90002", "content", "找人"))
				.put(row(2, "x", "channelId", "cr", "newsId", "90001", "content", "第一条"))
				.put(row(3, "x", "channelId", "cr", "newsId", "7", "content", "阵型评论")));
		SearchTeamActivity host = launch(SearchTeamActivity.class, new Intent());
		CYouPullToRefreshListView list = (CYouPullToRefreshListView) host.findViewById(R.id.comment_list);
		TestServer.waitFor(() -> rows(list) == 1);

		host.findViewById(R.id.comment_write).performClick();
		// The input screen is started for a result, so the host receives the comment only when
		// that result is delivered.
		Intent write = shadowOf(host).getNextStartedActivityForResult().intent;
		CommentInputActivity input = launch(CommentInputActivity.class, write);
		input.findViewById(R.id.comment_send).performClick();
		assertEquals("评论内容不能为空", toast());
		assertFalse(input.isFinishing());
		((TextView) input.findViewById(R.id.comment_input)).setText(" 好帖 ");
		input.findViewById(R.id.comment_send).performClick();
		assertTrue(input.isFinishing());

		// Robolectric does not hand results back by itself; feeding the input's result to the host
		// triggers the post and reload.
		shadowOf(host).receiveResult(write, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		TestServer.waitFor(() -> rows(list) == 2);
		assertEquals("评论成功", toast());
		// The posted comment is the first data row, after the header.
		View newest = list.getAdapter().getView(1, null, list);
		assertEquals("好帖", ((TextView) newest.findViewById(R.id.comment_content)).getText().toString());

		// The changyanId extra selects the thread, here 7, which holds only comment 3.
		CommentListActivity thread = launch(CommentListActivity.class, new Intent().putExtra("changyanId", 7));
		CYouPullToRefreshListView shown = (CYouPullToRefreshListView) thread.findViewById(R.id.comment_list);
		TestServer.waitFor(() -> rows(shown) == 1);
		View only = shown.getAdapter().getView(1, null, shown);
		assertEquals("阵型评论", ((TextView) only.findViewById(R.id.comment_content)).getText().toString());
	}
}
