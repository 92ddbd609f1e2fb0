/*
 * Checks the card guide, card detail, box list and box opening screens on rows written with raw
 * SQL into the app's database file. sql runs one statement per call, and card adds a row to any of
 * the card tables. Screens are started through start, which advances the looper one second so
 * queued work runs. Taps are followed through next and the latest popup window. openBox walks a
 * draw that runs off the main thread, waiting in real time with TestServer.waitFor.
 */
package com.zenlanor.cyframeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.MainApplication;
import com.zenlanor.server.TestServer;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Card guide, card detail, box list and box opening, on rows the tests write. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

	/** Runs one statement on the game database (made by the app first). */
	static void sql(String sql, Object... args) {
		MainApplication app = MainApplication.getInstance();
		app.getDBInstance();
		// Each call opens and closes its own connection, so every statement is written before a
		// screen reads the file.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("db.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL(sql, args);
		db.close();
	}

	static void card(String table, int id, String name, int quality, int arena, String match) {
		// The table name is concatenated into the SQL and the values are bound. The type column
		// gets the table name, and unlockarena gets arena.
		sql("insert into " + table + " (id,name,image,type,quality,intro,matchcards,controlcards,unlockarena) values (?,?,?,?,?,?,?,?,?)",
				id, name, "", table, quality, "", match, "", arena);
	}

	static void idle() {
		// Advances the paused main looper by one second, running posted and delayed work due in
		// that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static <T extends Activity> T start(Class<T> c, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
		idle();
		return controller.get();
	}

	static CYouTitlePlus title(Activity a) {
		// The title widget is looked up by an R.integer id, not an R.id.
		return (CYouTitlePlus) a.findViewById(R.integer.title_layout);
	}

	static android.widget.PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)  // names measured for real
	public void cardGuideFilterBuildsItsQueryAndShowsEmpty() {
		card("kapai", 1, "骑士", 1, 1, "");
		card("kapai", 2, "王子", 3, 2, "");
		card("jianzhu", 3, "加农炮", 1, 1, "");
		card("fashu", 4, "火球", 2, 1, "");
		CardGuideActivity a = start(CardGuideActivity.class, new Intent());
		GridView grid = (GridView) a.findViewById(R.id.groupGv);
		// With no filter, all four cards from the three tables show.
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals(View.VISIBLE, title(a).getVisibility());
		namesShowWhole(grid);

		title(a).titleRightIv.performClick();
		View panel = popup().getContentView();
		((CheckBox) panel.findViewById(R.id.btn_0)).setChecked(true);
		((CheckBox) panel.findViewById(R.id.btn_type_1)).setChecked(true);
		// With btn_0 and btn_type_1 checked, only "骑士" remains after the filter is applied.
		panel.findViewById(R.id.filter_card_ok).performClick();
		idle();
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("骑士", ((Map<?, ?>) grid.getAdapter().getItem(0)).get("name"));

		// Quality alone filters all three tables.
		((CheckBox) panel.findViewById(R.id.btn_type_1)).setChecked(false);
		// The quality box stays checked alone, and two cards remain, with "加农炮" from jianzhu
		// first.
		panel.findViewById(R.id.filter_card_ok).performClick();
		assertEquals(2, grid.getAdapter().getCount());
		// A null view suffices here. Position 0's id and name travel to the detail screen as
		// string extras.
		grid.performItemClick(null, 0, 0);
		Intent detail = next(a);
		assertEquals(CardGuideDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("加农炮", detail.getStringExtra("name"));
		assertEquals("3", detail.getStringExtra("id"));

		((CheckBox) panel.findViewById(R.id.btn_0)).setChecked(false);
		((CheckBox) panel.findViewById(R.id.btn_3)).setChecked(true);
		// With btn_3 alone no row matches, so the grid empties and the empty view becomes visible.
		panel.findViewById(R.id.filter_card_ok).performClick();
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.mobile_empty_view).getVisibility());

		// Repeats the name check on a new activity at another screen size.
		RuntimeEnvironment.setQualifiers("w411dp-h891dp-xxhdpi");
		namesShowWhole((GridView) start(CardGuideActivity.class, new Intent()).findViewById(R.id.groupGv));
	}

	/** Every card's name stands on one line, within its cell and as wide as its text. */
	static void namesShowWhole(GridView grid) {
		// All four cells must be laid out as children of the grid.
		assertEquals(4, grid.getChildCount());
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			TextView name = (TextView) cell.findViewById(R.id.picTv);
			assertEquals(1, name.getLineCount());
			assertTrue(name.getWidth() >= name.getPaint().measureText(name.getText().toString()));
			assertTrue(name.getRight() <= cell.getWidth() && name.getBottom() <= cell.getHeight());
		}
	}

	@Test
	public void cardDetailStepsLevelsAndOpensAMatchingCard() {
		// kapai_level gets a hitpoints column, and attribute_remark gives it a title, so the
		// detail grid's first cell reads that level's value.
		sql("alter table kapai_level add column hitpoints TEXT");
		sql("insert into attribute_remark (id,type,attribute,image,title) values (1,'kapai','hitpoints','','生命值')");
		card("kapai", 1, "骑士", 1, 1, "kapai=2");
		card("kapai", 2, "王子", 3, 2, "");
		sql("insert into kapai_level (parentid,level,hitpoints) values (1,1,'100'),(1,2,'110')");
		Intent intent = new Intent();
		String[] keys = { "id", "name", "image", "type", "quality", "intro", "matchcards", "controlcards" };
		String[] values = { "1", "骑士", "", "kapai", "1", "", "kapai=2", "" };
		for (int i = 0; i < keys.length; i++) {
			intent.putExtra(keys[i], values[i]);
		}
		// The card comes in through string extras; only levels and matches are read from the
		// tables.
		CardGuideDetailsActivity a = start(CardGuideDetailsActivity.class, intent);
		GridView attrs = (GridView) a.findViewById(R.id.carddetail_gridview);
		TextView level = (TextView) a.findViewById(R.id.tv_level);
		assertEquals("Lv1", level.getText().toString());
		assertEquals("100", ((Map<?, ?>) attrs.getAdapter().getItem(0)).get("value"));
		// After plus and upgrade, the level reads Lv2 and the first cell shows the level 2 value
		// 110.
		a.findViewById(R.id.btn_level_plus).performClick();
		a.findViewById(R.id.btn_upgrade).performClick();
		assertEquals("Lv2", level.getText().toString());
		assertEquals("110", ((Map<?, ?>) attrs.getAdapter().getItem(0)).get("value"));
		assertEquals("稀有度：" + a.getString(R.string.cardguide_filter_item1), ((TextView) a.findViewById(R.id.tv_card_quality)).getText().toString());

		// matchcards "kapai=2" shows the match section with card 2, while an empty controlcards
		// hides its section. Tapping the match card starts a new detail screen and finishes this
		// one.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_matchcard).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_controlcard).getVisibility());
		GridView match = (GridView) a.findViewById(R.id.gv_matchcard);
		match.performItemClick(null, 0, 0);
		Intent other = next(a);
		assertEquals("2", other.getStringExtra("id"));
		assertEquals("王子", other.getStringExtra("name"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void boxListPicksTheTierAndOpensTheBox() {
		sql("insert into baoxiang (id,type,name,image) values (1,1,'木箱',''),(2,2,'超级箱','')");
		SimulateBoxListActivity a = start(SimulateBoxListActivity.class, new Intent());
		LinearLayout normal = (LinearLayout) a.findViewById(R.id.llNormalBox);
		// The type 2 box is placed in the recharge row, which holds one child.
		assertEquals(1, ((LinearLayout) ((LinearLayout) a.findViewById(R.id.llRechargeBox)).getChildAt(0)).getChildCount());

		TextView tier = title(a).titleRightIv;
		assertEquals("1阶", tier.getText().toString());
		tier.performClick();
		ListView tiers = (ListView) popup().getContentView().findViewById(R.id.popupLv);
		// The tier popup lists 8 tiers, and position 2 sets the label to "3阶".
		assertEquals(8, tiers.getAdapter().getCount());
		tiers.performItemClick(null, 2, 2);
		assertEquals("3阶", tier.getText().toString());

		((LinearLayout) normal.getChildAt(0)).getChildAt(0).performClick();
		// The first normal box sends its name, id 1 and the chosen tier 3 as extras.
		Intent box = next(a);
		assertEquals(SimulateBoxActivity.class.getName(), box.getComponent().getClassName());
		assertEquals("木箱", box.getStringExtra(SimulateBoxActivity.REQ_TITLE));
		assertEquals(1, box.getIntExtra(SimulateBoxActivity.REQ_BOX_ID, -1));
		assertEquals(3, box.getIntExtra(SimulateBoxActivity.REQ_BOX_LEVEL, -1));
	}

	/** Opens box 1 at tier 1 and taps through it; returns the number of cards shown. */
	private int openBox(String cardnumber, String differentspells) {
		sql("insert into baoxiang (id,type,name,image) values (1,1,'木箱','')");
		// Every chance and ensure column is '0'; only cardnumber and differentspells come from the
		// caller.
		sql("insert into baoxiang_level (parentid,level,cardnumber,differentspells,randomspells,rarechance,epicchance,legendchance,"
				+ "ensurerare,ensureepic,ensurelegend,epicprobabiliry) values (1,1,?,?,'0','0','0','0','0','0','0','')", cardnumber, differentspells);
		card("kapai", 1, "骑士", 1, 1, "");
		card("kapai", 2, "弓箭手", 1, 1, "");
		Intent intent = new Intent().putExtra(SimulateBoxActivity.REQ_BOX_ID, 1).putExtra(SimulateBoxActivity.REQ_BOX_LEVEL, 1);
		SimulateBoxActivity a = start(SimulateBoxActivity.class, intent);
		final TextView countdown = (TextView) a.findViewById(R.id.tvCountdown);
		// The draw runs on a thread of its own: wait in real time.
		TestServer.waitFor(() -> countdown.getText().length() > 0);
		// The countdown first shows the number of kinds to reveal. Each tap on ivBox reveals one
		// kind, whose tvNum text holds a one-character prefix before its count.
		int kinds = Integer.parseInt(countdown.getText().toString());
		int total = 0;
		for (int i = 0; i < kinds; i++) {
			a.findViewById(R.id.ivBox).performClick();
			String num = ((TextView) a.findViewById(R.id.tvNum)).getText().toString().trim();
			int count = Integer.parseInt(num.substring(1));
			assertTrue(count > 0);
			total += count;
			// Both pooled cards have quality 1, so every reveal must show " 普通卡牌".
			assertEquals(" 普通卡牌", ((TextView) a.findViewById(R.id.tvQuality)).getText().toString());
		}
		// Once every kind is shown the countdown reads "0", and tapping the container finishes the
		// screen. The sum of counts is returned.
		assertEquals("0", countdown.getText().toString());
		a.findViewById(R.id.llContainer).performClick();
		assertTrue(a.isFinishing());
		return total;
	}

	@Test
	public void boxOpeningRevealsEveryCardThenCloses() {
		// More kinds than the pool holds used to keep the draw from ever ending.
		assertEquals(5, openBox("5", "10"));
	}

	@Test
	public void boxDrawKeepsTheCardsOfASingleKindBox() {
		// differentspells 1 left no kind for the commons, so the box opened empty.
		assertEquals(5, openBox("5", "1"));
	}

	/**
	 * With cardnumber "0" the countdown reads "0" at once, so no taps happen and the total is 0.
	 */
	@Test
	public void boxWithoutCardsOpensEmptyAndCloses() {
		assertEquals(0, openBox("0", "1"));
	}
}
