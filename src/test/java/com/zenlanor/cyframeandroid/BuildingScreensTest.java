/*
 * Drives the building category grids, the level tables, the decoration list and the calculator
 * pages on rows written with GameDb.insert. Each test inserts its rows and starts a screen with
 * start. It then reads what the screen draws as one flat string via texts and row, or follows a
 * tap via click by comparing the started Intent's class and extras. Some tests call adapters
 * directly with a recycled view to check that a reused row shows only its own values. setUp
 * fetches the FinalDb handle that every insert goes through.
 */
package com.zenlanor.cyframeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.DefenseDetailsAdapter;
import com.zenlanor.cyframeandroid.adapter.WarDetailsAdapter;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.strategy.cr.R;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The building, decoration and calculator screens on rows written into the game database. */
@RunWith(RobolectricTestRunner.class)
public class BuildingScreensTest {

	private Application app;
	private FinalDb db;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		db = GameDb.open();
	}

	/**
	 * Extras are set only when id is non-null: category and calculator screens start bare, while
	 * detail screens read "id" and "name". setup carries the activity through create, start and
	 * resume before it is returned.
	 */
	private <T extends Activity> T start(Class<T> screen, String id, String name) {
		Intent intent = new Intent(app, screen);
		if (id != null) {
			intent.putExtra("id", id);
			intent.putExtra("name", name);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The texts of the visible TextViews under v, each followed by "|". */
	static String texts(View v) {
		// A view that is not VISIBLE, including INVISIBLE, drops its whole subtree. Each TextView
		// adds its text and a bar, so asserts can match where a text ends.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Row i of a list as its adapter draws it (headers included). */
	private static View row(ListView list, int i) {
		// Passing a null convertView forces a fresh view. When the ListView has headers, its
		// adapter is the header-wrapping one, so index 0 is the first header.
		return list.getAdapter().getView(i, null, list);
	}

	private static String click(Activity a, int viewId, int position) {
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(viewId);
		// The clicked view is built fresh, and the position doubles as the id. A tap must start an
		// activity, or getComponent throws on null. The result is the target class name, plus " id
		// name" when the intent has an id extra.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		Intent next = shadowOf(a).getNextStartedActivity();
		return next.getComponent().getClassName() + (next.hasExtra("id") ? " " + next.getStringExtra("id") + " " + next.getStringExtra("name") : "");
	}

	@Test
	public void buildingCategoriesOpenTheFourCategoryGrids() {
		BuildQueryActivity a = start(BuildQueryActivity.class, null, null);
		// The four cells open the war, defense, resource and other grids in that order.
		assertEquals(4, ((AdapterView<?>) a.findViewById(R.id.groupGv)).getAdapter().getCount());
		assertEquals(WarSetActivity.class.getName(), click(a, R.id.groupGv, 0));
		assertEquals(DefenseSetActivity.class.getName(), click(a, R.id.groupGv, 1));
		assertEquals(ResourceSetActivity.class.getName(), click(a, R.id.groupGv, 2));
		assertEquals(OtherSetActivity.class.getName(), click(a, R.id.groupGv, 3));
	}

	@Test
	public void categoryGridsListTheirTypeAndOpenTheLevelTables() {
		// typeid decides the grid: the war grid shows only the typeid 5 row. In the other grid,
		// the typeid 6 row opens OtherSetDetailsActivity and the next cell opens
		// DecorationActivity without extras.
		GameDb.insert(db, "type_content", "typeid", "5", "subid", "7", "subname", "兵营", "image", "");
		GameDb.insert(db, "type_content", "typeid", "1", "subid", "8", "subname", "加农炮", "image", "");
		GameDb.insert(db, "type_content", "typeid", "3", "subid", "9", "subname", "金矿", "image", "");
		GameDb.insert(db, "type_content", "typeid", "6", "subid", "10", "subname", "部队营地", "image", "");
		GameDb.insert(db, "type_content", "typeid", "4", "subid", "20", "subname", "旗帜", "image", "");
		Activity war = start(WarSetActivity.class, null, null);
		assertEquals(1, ((AdapterView<?>) war.findViewById(R.id.groupGv)).getAdapter().getCount());
		assertEquals(WarSetDetailsActivity.class.getName() + " 7 兵营", click(war, R.id.groupGv, 0));
		assertEquals(DefenseDetailsActivity.class.getName() + " 8 加农炮", click(start(DefenseSetActivity.class, null, null), R.id.groupGv, 0));
		assertEquals(ResourceSetDetailsActivity.class.getName() + " 9 金矿", click(start(ResourceSetActivity.class, null, null), R.id.groupGv, 0));
		Activity other = start(OtherSetActivity.class, null, null);
		assertEquals(OtherSetDetailsActivity.class.getName() + " 10 部队营地", click(other, R.id.groupGv, 0));
		assertEquals(DecorationActivity.class.getName(), click(other, R.id.groupGv, 1));
	}

	private void building(String id, String name, String... numbers) {
		// Adds one jianzhu_number row per count, at szt_level 1, 2, … in argument order. For
		// example, "1", "2", "2" gives levels 1 to 3 with counts 1, 2 and 2.
		GameDb.insert(db, "jianzhu", "id", id, "name", name);
		for (int i = 0; i < numbers.length; i++) {
			GameDb.insert(db, "jianzhu_number", "jianzhuid", id, "szt_level", String.valueOf(i + 1), "name", name, "number", numbers[i]);
		}
	}

	@Test
	public void warAndDefenseTablesShowCountsPerCampLevelAndOneRowPerLevel() {
		building("7", "兵营", "1", "2", "2");
		GameDb.insert(db, "jianzhu_level", "parentid", "7", "levle", "1", "zdmj", "3x3", "smz", "250", "hdjy", "0", "krnbd", "20",
				"jsdxbz", "甲", "sxdbydj", "1", "jzsxzyljy", "200", "jzsjsj", "1分钟", "jsscsxbs", "1", "ts", "");
		GameDb.insert(db, "jianzhu_level", "parentid", "7", "levle", "2", "zdmj", "3x3", "smz", "270", "hdjy", "5", "krnbd", "25",
				"jsdxbz", "乙", "sxdbydj", "2", "jzsxzyljy", "1000", "jzsjsj", "15分钟", "jsscsxbs", "2", "ts", "");
		ListView list = (ListView) start(WarSetDetailsActivity.class, "7", "兵营").findViewById(R.id.list);
		// Row 0 is the header, where levels and counts are joined by two spaces ("1  2  3|", "1  2
		// 2|"). Row 1 is the title, so level 1 is at 2 and level 2 at 3.
		String header = texts(row(list, 0));
		assertTrue(header, header.contains("1  2  3|") && header.contains("1  2  2|") && header.contains("3x3|"));
		assertTrue(header, header.contains("在不同大本营等级下，兵营可以建造的数量上限"));
		assertEquals("兵营详细数据|", texts(row(list, 1)));
		String level2 = texts(row(list, 3));
		assertTrue(level2, level2.contains("等级：2|") && level2.contains("可容纳部队：25|") && level2.contains("1000|")
				&& level2.contains("15分钟|") && level2.contains("2|"));

		building("8", "加农炮", "2", "10");
		GameDb.insert(db, "jianzhu_level", "parentid", "8", "levle", "1", "zdmj", "3x3", "sc", "9", "gjsd", "0.8", "shlx", "单体",
				"gjdwlx", "地面", "smz", "420", "mmsh", "9", "mcgjsh", "7", "hdjy", "6", "sxdbydj", "1", "jzsjsj", "1分钟",
				"jzsxzyjb", "250", "ts", "");
		list = (ListView) start(DefenseDetailsActivity.class, "8", "加农炮").findViewById(R.id.list);
		header = texts(row(list, 0));
		// The defense header spaces the counts as "  2   10 |" rather than with the war header's
		// double spaces.
		assertTrue(header, header.contains("  2   10 |") && header.contains("9|") && header.contains("单体|"));
		String level1 = texts(row(list, 2));
		assertTrue(level1, level1.contains("每秒伤害：9|") && level1.contains("250|") && level1.contains("1分钟|"));

		// A war building without a footprint has no header: its table starts at its title.
		building("9", "实验室", "1");
		GameDb.insert(db, "jianzhu_level", "parentid", "9", "levle", "1", "smz", "500", "sxdbydj", "3", "jzsjsj", "1分钟", "ts", "");
		list = (ListView) start(WarSetDetailsActivity.class, "9", "实验室").findViewById(R.id.list);
		// Without zdmj no header view is added, so position 0 is already the title.
		assertEquals(0, list.getHeaderViewsCount());
		assertEquals("实验室详细数据|", texts(row(list, 0)));
	}

	@Test
	public void defenseRowReusedForAnotherLevelShowsOnlyThatLevelsCosts() {
		building("8", "加农炮", "1");
		GameDb.insert(db, "jianzhu_level", "parentid", "8", "levle", "1", "zdmj", "3x3", "sxdbydj", "1", "jzsjsj", "1分钟",
				"jzsxzyjb", "250", "xlfy", "40", "ts", "");
		GameDb.insert(db, "jianzhu_level", "parentid", "8", "levle", "2", "zdmj", "3x3", "sxdbydj", "2", "jzsjsj", "2分钟",
				"jzsxzyjb", "500", "tchfljy", "300", "ts", "");
		GameDb.insert(db, "jianzhu_level", "parentid", "8", "levle", "3", "zdmj", "3x3", "sxdbydj", "3", "jzsjsj", "3分钟",
				"jzsxzyjb", "900", "jzsxzyljy", "100", "ts", "");
		ListView list = (ListView) start(DefenseDetailsActivity.class, "8", "加农炮").findViewById(R.id.list);
		// Position 2 is level 1. The same view then goes back in as convertView for levels 2, 3
		// and 1 again. Each step checks that the previous level's value is gone: 300 at level 3,
		// and 100 back at level 1.
		View v = row(list, 2);
		assertTrue(texts(v), texts(v).contains("修理费用|40|"));
		v = list.getAdapter().getView(3, v, list);
		assertTrue(texts(v), texts(v).contains(app.getString(R.string.list_item_rearm_cost) + "|300|"));
		v = list.getAdapter().getView(4, v, list);
		assertTrue(texts(v), !texts(v).contains("300|") && texts(v).contains("100|"));
		v = list.getAdapter().getView(2, v, list);
		assertTrue(texts(v), !texts(v).contains("100|") && texts(v).contains("40|"));
	}

	@Test
	public void defenseAndWarRowsReusedForMoreValuesShowThemAndAWarRowDropsTheFourthCost() {
		Activity a = start(BuildQueryActivity.class, null, null);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("item", Arrays.asList(UnitsCampScreensTest.unit(2, 4, -1, false), UnitsCampScreensTest.unit(7, 4, -1, false)));
		DefenseDetailsAdapter defense = new DefenseDetailsAdapter(a, map);
		// The view made for item 0 is reused for item 1, and all of item 1's texts u0 to u6 must
		// appear in it.
		View v = defense.getView(1, defense.getView(0, null, null), null);
		assertTrue(texts(v), texts(v).contains("u0|u1|u2|u3|u4|u5|u6|"));

		map.put("item", Arrays.asList(UnitsCampScreensTest.unit(4, 4, -1, false), UnitsCampScreensTest.unit(6, 3, -1, false)));
		WarDetailsAdapter war = new WarDetailsAdapter(a, map);
		// The reused war row shows u3 to u5 but never a d3 cell.
		v = war.getView(1, war.getView(0, null, null), null);
		assertTrue(texts(v), texts(v).contains("u3|u4|u5|") && !texts(v).contains("d3|"));
	}

	@Test
	public void resourceAndOtherTablesShowTheirLabelledCosts() {
		building("9", "金矿", "1", "2");
		GameDb.insert(db, "jianzhu_level", "parentid", "9", "levle", "1", "zdmj", "3x3", "smz", "400", "hdjy", "0", "sxdbydj", "1",
				"jzsjsj", "1分钟", "jbscmcsj", "1小时", "jbrl", "500", "jbscsd", "200", "jzsxzyljy", "150", "ts", "");
		ListView list = (ListView) start(ResourceSetDetailsActivity.class, "9", "金矿").findViewById(R.id.list);
		String header = texts(row(list, 0));
		// In the resource header, level counts are joined by two spaces. In the level row, each
		// label and value sit in one text joined by "：".
		assertTrue(header, header.contains(app.getString(R.string.table_header_res_info1)) && header.contains("1  2|"));
		String level1 = texts(row(list, 2));
		assertTrue(level1, level1.contains("生产满仓时间：1小时|") && level1.contains("建造所需资源：150|")
				&& level1.contains("每小时生产速度：200|") && level1.contains("容量：500|"));

		building("12", "工房");
		GameDb.insert(db, "jianzhu_level", "parentid", "12", "levle", "1", "zdmj", "2x2", "smz", "250", "jzsj", "0", "jzsxbsdyj", "0",
				"jzsxbsdej", "250", "jzsxbsdsj", "500", "jzsxbsdsij", "1000", "jzsxbsdwj", "2000", "ts", "");
		list = (ListView) start(ResourceSetDetailsActivity.class, "12", "工房").findViewById(R.id.list);
		// The huts building has no header view, so row 0 is the title and row 1 the only level,
		// with all five hut costs and the footprint.
		assertEquals(0, list.getHeaderViewsCount());
		String huts = texts(row(list, 1));
		assertTrue(huts, huts.contains("建造所需资源(第一间)：0|") && huts.contains("建造所需资源(第五间)：2000|") && huts.contains("占地面积：2x2|"));

		// These counts are inserted for id 10 at szt_level 9 and 10, with no jianzhu row. The
		// header still reads "1  2|" after table_header_deco_1, and "3  4|" for the counts.
		GameDb.insert(db, "jianzhu_number", "jianzhuid", "10", "szt_level", "9", "name", "部队营地", "number", "3");
		GameDb.insert(db, "jianzhu_number", "jianzhuid", "10", "szt_level", "10", "name", "部队营地", "number", "4");
		GameDb.insert(db, "jianzhu_level", "parentid", "10", "levle", "1", "zdmj", "5x5", "bdrl", "20", "smz", "250", "sxdbydj", "1",
				"hdjy", "0", "jzsxzyjb", "250", "jzsjsj", "5分钟", "zzjb", "1", "zzss", "2", "zzhs", "3", "ts", "");
		list = (ListView) start(OtherSetDetailsActivity.class, "10", "部队营地").findViewById(R.id.list);
		header = texts(row(list, 0));
		assertTrue(header, header.contains(app.getString(R.string.table_header_deco_1) + "|1  2|") && header.contains("3  4|"));
		String camp = texts(row(list, 2));
		assertTrue(camp, camp.contains("部队容量：20|") && camp.contains("建造/升级时间：5分钟|") && camp.contains("战争黑水：3|"));
	}

	@Test
	public void decorationsShowTheFirstCostWithItsIcon() {
		GameDb.insert(db, "type_content", "typeid", "4", "subid", "20", "subname", "旗帜", "image", "");
		GameDb.insert(db, "type_content", "typeid", "4", "subid", "21", "subname", "雕像", "image", "");
		// Decoration rows carry no level. kjzs shows as the count. Row 21 has both jzsxzybs and
		// jzsxzyjb, and it shows 5 with ic_bs, while row 20 shows 100 with ic_jb.
		GameDb.insert(db, "jianzhu_level", "parentid", "20", "kjzs", "10", "jzsxzyjb", "100", "ts", "");
		GameDb.insert(db, "jianzhu_level", "parentid", "21", "kjzs", "1", "jzsxzybs", "5", "jzsxzyjb", "100", "ts", "");
		ListView list = (ListView) start(DecorationActivity.class, null, null).findViewById(R.id.decoLv);
		assertEquals(2, list.getAdapter().getCount());
		View flag = row(list, 0);
		View statue = row(list, 1);
		assertTrue(texts(flag), texts(flag).contains("旗帜|") && texts(flag).contains("10|") && texts(flag).contains("100|"));
		assertEquals(R.drawable.ic_jb, shadowOf(((ImageView) flag.findViewById(R.id.iconIv)).getDrawable()).getCreatedFromResId());
		assertEquals("5", ((TextView) statue.findViewById(R.id.resourceTv)).getText().toString());
		assertEquals(R.drawable.ic_bs, shadowOf(((ImageView) statue.findViewById(R.id.iconIv)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void troopTableWithTheArmourHeaderWorksWhenStarted() {
		GameDb.insert(db, "bingzhong", "id", "1", "name", "野蛮人");
		GameDb.insert(db, "bingzhong_level", "parentid", "1", "levle", "1", "zjrk", "1", "yxgj", "无", "xlsj", "20秒", "gjlx", "单体",
				"ydsd", "16", "gjsd", "1", "sxbydj", "1", "gjjl", "0.4", "smz", "45", "mmsh", "8", "ts", "");
		// The troop layout on this screen fills xlsj and gjjl straight from the bingzhong_level
		// row.
		Activity a = start(DefenseSetDetailsActivity.class, "1", "野蛮人");
		assertEquals("20秒", ((TextView) a.findViewById(R.id.xlsj)).getText().toString());
		assertEquals("0.4", ((TextView) a.findViewById(R.id.gjjl)).getText().toString());
	}

	@Test
	public void calculatorsOpenTheirPagesAndShowThePageTitle() throws Exception {
		CalculateActivity calc = start(CalculateActivity.class, null, null);
		ListView list = (ListView) calc.findViewById(R.id.calculateLv);
		assertEquals(app.getResources().getStringArray(R.array.calculate_key).length, list.getAdapter().getCount());
		// Position 2 carries pageId 3, so pages are numbered from 1, and page 3 loads index3.html
		// from assets. The test reads the <title> of that file and feeds it to the chrome client,
		// as a loaded page would, and the title bar must show it.
		list.performItemClick(row(list, 2), 2, 2);
		Intent next = shadowOf(calc).getNextStartedActivity();
		assertEquals(3, next.getIntExtra("pageId", 0));
		LocalWebViewActivity page = Robolectric.buildActivity(LocalWebViewActivity.class, next).setup().get();
		WebView web = (WebView) page.findViewById(R.id.contentWv);
		assertEquals("file:///android_asset/index3.html", shadowOf(web).getLastLoadedUrl());
		InputStream in = app.getAssets().open("index3.html");
		String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		String title = html.replaceAll("(?s).*<title>(.*?)</title>.*", "$1");
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
		assertEquals(title, ((TextView) page.findViewById(R.id.titleTv)).getText().toString());
	}

	@Test
	public void titleMenusAndSearchIconsWork() {
		for (Class<? extends Activity> screen : new Class[] { BuildQueryActivity.class, CalculateActivity.class }) {
			Activity a = start(screen, null, null);
			a.findViewById(R.id.titleRightIv).performClick();
			PopupWindow menu = shadowOf(app).getLatestPopupWindow();
			assertTrue(menu.isShowing());
			ListView items = (ListView) menu.getContentView();
			String title = ((TextView) a.findViewById(R.id.titleTv)).getText().toString();
			// Picks the first menu entry unless it equals the current title, else the second. Its
			// index must come back as the "strategy_menu_id" string extra.
			int pick = title.equals(items.getAdapter().getItem(0)) ? 1 : 0;
			items.performItemClick(row(items, pick), pick, pick);
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(String.valueOf(pick), next.getStringExtra("strategy_menu_id"));
		}
		for (Class<? extends Activity> screen : new Class[] { BuildQueryActivity.class, WarSetActivity.class, DefenseSetActivity.class,
				ResourceSetActivity.class, OtherSetActivity.class }) {
			Activity a = start(screen, null, null);
			// On each of these screens, the right icon starts CommonUtils.SEARCH_ACTIVITY.
			a.findViewById(R.id.rightIv).performClick();
			assertEquals(CommonUtils.SEARCH_ACTIVITY, shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
