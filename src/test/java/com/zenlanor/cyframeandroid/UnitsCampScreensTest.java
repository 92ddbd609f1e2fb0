/*
 * Drives the units, base-camp, data-query and menu screens under Robolectric against a game
 * database seeded in setUp with troop 1 (two level rows) and hero 11 (one level row with skill
 * columns). Each test starts a screen, then reads rows straight from its adapter with getView or
 * clicks an item and checks the Intent Robolectric recorded. The camp and menu tests then build
 * the next screen from that Intent, so a whole navigation path runs.
 */
package com.zenlanor.cyframeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.ArmDetailsAdapter;
import com.zenlanor.cyframeandroid.bean.ArmDbModel;
import com.zenlanor.cyframeandroid.bean.SwitchImageTextBean;
import com.zenlanor.cyframeandroid.util.WidgetEnum;
import com.zenlanor.cyframeandroid.widget.CYouGridViewCreator;
import com.zenlanor.cyframeandroid.widget.stickylistheaders.StickyListHeadersListView;
import com.zenlanor.strategy.cr.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The units grid and detail, base-camp levels and detail, data query, section menu and search icon. */
@RunWith(RobolectricTestRunner.class)
public class UnitsCampScreensTest {

	/**
	 * Opened in setUp; a test that needs more rows inserts them here before starting the screen
	 * that reads them.
	 */
	private FinalDb db;

	@Before
	public void setUp() {
		db = GameDb.open();
		GameDb.insert(db, "bingzhong", "id", "1", "name", "弓箭手", "image", "");
		GameDb.insert(db, "bingzhong_level", "parentid", "1", "levle", "1", "gjlx", "单体", "gjjl", "3.5",
				"sxbydj", "1", "sxsysdj", "0", "xlsxzyhs", "50", "smz", "20");
		GameDb.insert(db, "bingzhong_level", "parentid", "1", "levle", "2", "gjlx", "单体", "gjjl", "3.5",
				"sxbydj", "1", "sxsysdj", "1", "jzsxzyhs", "50", "smz", "23");
		GameDb.insert(db, "bingzhong", "id", "11", "name", "野蛮人之王", "image", "");
		// The detail test expects a skill section for this hero showing 技能等级：1 from jndj, and the
		// camp test expects this unit behind the level-7 hero card; its sxdbydj is 7.
		GameDb.insert(db, "bingzhong_level", "parentid", "11", "levle", "1", "gjlx", "单体", "gjjl", "1",
				"sxdbydj", "7", "jnmc", "铁拳", "jndj", "1", "zjsh", "-1");
	}

	private static Intent detail(Class<?> screen, String id, String name) {
		return new Intent().setClassName("com.zenlanor.strategy.cr", screen.getName()).putExtra("id", id).putExtra("name", name);
	}

	/**
	 * Removes and returns the oldest Intent the activity asked to start, or null when none is
	 * left, so each check sees only what the last click started.
	 */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(android.view.View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void unitGridOpensTheUnitDetail() {
		ArmActivity activity = Robolectric.setupActivity(ArmActivity.class);
		GridView grid = (GridView) activity.findViewById(R.id.groupGv);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("野蛮人之王", text(grid.getAdapter().getView(1, null, grid), R.id.picTv));
		// The clicked View is null, so the click handler has to work from the position alone.
		grid.performItemClick(null, 1, 1);
		Intent intent = next(activity);
		assertEquals(ArmDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("11", intent.getStringExtra("id"));
		assertEquals("野蛮人之王", intent.getStringExtra("name"));
	}

	@Test
	public void unitDetailShowsTheHeaderSkillAndLevelRows() {
		ArmDetailsActivity troop = Robolectric.buildActivity(ArmDetailsActivity.class, detail(ArmDetailsActivity.class, "1", "弓箭手")).setup().get();
		StickyListHeadersListView list = (StickyListHeadersListView) troop.findViewById(R.id.list);
		// With one header view added, adapter position 0 is that header, showing the gjjl value
		// 3.5 from troop 1's rows.
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals("3.5", text(list.getAdapter().getView(0, null, list), R.id.gjjl));
		// the header view, one section header, two level rows
		assertEquals(4, list.getAdapter().getCount());

		// Hero 11 has one level row fewer than troop 1 yet one more adapter row, since the skill
		// section header and skill row come in.
		ArmDetailsActivity hero = Robolectric.buildActivity(ArmDetailsActivity.class, detail(ArmDetailsActivity.class, "11", "野蛮人之王")).setup().get();
		list = (StickyListHeadersListView) hero.findViewById(R.id.list);
		// the header view, the skill section with its row, the level section with its row
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("技能等级：1", text(list.getAdapter().getView(2, null, list), R.id.jndj));
	}

	@Test
	public void campLevelsOpenTheirCardsAndAHeroCardOpensTheUnit() {
		GameDb.insert(db, "jianzhu_level", "parentid", "10", "levle", "7", "ts", "");
		GameDb.insert(db, "jianzhu_level", "parentid", "10", "levle", "8", "ts", "", "jzsxzyjb", "1500000", "jzsjsj", "8天");
		GameDb.insert(db, "jianzhu_number", "jianzhuid", "13", "szt_level", "7", "name", "兵营", "number", "4");
		GameDb.insert(db, "jianzhu_level", "parentid", "13", "levle", "9", "sxdbydj", "7", "jzsxzyljy", "200000", "jzsjsj", "2天");

		CampActivity camp = Robolectric.setupActivity(CampActivity.class);
		GridView grid = (GridView) camp.findViewById(R.id.groupGv);
		assertEquals(2, grid.getAdapter().getCount());
		// Level 8 comes before level 7, so position 1 below is level 7.
		assertEquals("八级大本营", text(grid.getAdapter().getView(0, null, grid), R.id.picTv));
		grid.performItemClick(null, 1, 1);
		Intent intent = next(camp);
		assertEquals(CampDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("7", intent.getStringExtra("id"));

		CampDetailsActivity details = Robolectric.buildActivity(CampDetailsActivity.class, intent).setup().get();
		ListView list = (ListView) details.findViewById(R.id.list);
		// The level-7 screen's header is expected to show 1500000, the jzsxzyjb value inserted on
		// the level-8 row, not one from level 7's own row.
		assertEquals("1500000", text(list.getAdapter().getView(0, null, list), R.id.camp_header_resource));
		// the header view, then 设施, 兵种 and 英雄 each with one card
		assertEquals(7, list.getAdapter().getCount());
		// Position 0 is the header view; clicking it must record no Intent.
		list.performItemClick(null, 0, 0);
		assertNull(next(details));
		// Position 6, the last card, is the hero card and must open unit 11.
		list.performItemClick(null, 6, 6);
		intent = next(details);
		assertEquals(ArmDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("11", intent.getStringExtra("id"));
	}

	/** A row of the detail lists: values u0.. on top, entries d0.. below with the given icon (-1: none). */
	static ArmDbModel unit(int ups, int downs, int icon, boolean base) {
		ArmDbModel m = new ArmDbModel();
		List<Object> up = new ArrayList<Object>();
		for (int i = 0; i < ups; i++) {
			up.add("u" + i);
		}
		List<SwitchImageTextBean> down = new ArrayList<SwitchImageTextBean>();
		for (int i = 0; i < downs; i++) {
			SwitchImageTextBean b = new SwitchImageTextBean();
			b.setContent("d" + i);
			b.setType(icon);
			b.setShowBase(base);
			down.add(b);
		}
		m.setUpData(up);
		m.setDownData(down);
		m.setIcon("");
		return m;
	}

	@Test
	public void unitRowsReusedForAnotherUnitShowOnlyItsValuesAndNoUnitsGiveAnEmptyList() {
		ArmActivity activity = Robolectric.setupActivity(ArmActivity.class);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("item", new ArrayList<ArmDbModel>());
		map.put("typePlace", new ArrayList<String>());
		// Empty item and typePlace lists must give zero rows rather than an exception.
		assertEquals(0, new ArmDetailsAdapter(activity, map).getCount());

		map.put("item", Arrays.asList(unit(3, 3, -1, false), unit(7, 5, R.drawable.ic_hs, true)));
		map.put("typePlace", Arrays.asList("甲", "甲"));
		ArmDetailsAdapter adapter = new ArmDetailsAdapter(activity, map);
		// Row 0's view is passed back as convertView for row 1, which has four more values and two
		// more entries than row 0, so u4 to u6 and d3, d4 must appear in the reused view.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		String texts = BuildingScreensTest.texts(row);
		assertTrue(texts, texts.contains("u4|u5|u6|") && texts.contains("d3|") && texts.contains("d4|"));
		// Back on row 0, the entries only row 1 had must be gone and the list_item_lab_level label
		// shown, row 0's base flag being off.
		row = adapter.getView(0, row, null);
		texts = BuildingScreensTest.texts(row);
		assertTrue(texts, !texts.contains("d3|") && !texts.contains("d4|")
				&& texts.contains(activity.getString(R.string.list_item_lab_level) + "|"));
		// Index 0 of getCompoundDrawables is the left drawable; tv8 must have none once row 0,
		// whose entries have no icon, is shown again.
		assertNull(((TextView) row.findViewById(R.id.tv8)).getCompoundDrawables()[0]);
	}

	@Test
	public void gridItemsAreBuiltWithoutTheirStyleFile() {
		ArmActivity activity = Robolectric.setupActivity(ArmActivity.class);
		// A style file name that does not exist must still give a view, not null or an exception.
		assertNotNull(new CYouGridViewCreator(activity, WidgetEnum.GridViewItemEnum.GRID_STYLE1, "no_such_style.xml")
				.createView(activity.getLayoutInflater(), 0, new HashMap<String, Object>()));
	}

	@Test
	public void dataQueryListsTheUnits() {
		DataQueryActivity activity = Robolectric.setupActivity(DataQueryActivity.class);
		GridView grid = (GridView) activity.findViewById(R.id.groupGv);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertEquals("1", next(activity).getStringExtra("id"));
	}

	@Test
	public void titleMenuStartsTheSectionAndSearchIconOpensSearch() {
		ArmActivity activity = Robolectric.setupActivity(ArmActivity.class);
		activity.findViewById(R.id.titleRightIv).performClick();
		PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
		ListView sections = (ListView) menu.getContentView();
		// Menu positions follow R.array.sort_menu_classes, so the array index of
		// SearchPlayerActivity is both the position clicked and the strategy_menu_id expected; if
		// the array lacked the class, indexOf would give -1.
		String[] classes = activity.getResources().getStringArray(R.array.sort_menu_classes);
		// a section no home tile names
		int player = java.util.Arrays.asList(classes).indexOf(SearchPlayerActivity.class.getName());
		sections.performItemClick(null, player, player);
		Intent intent = next(activity);
		assertEquals(SearchPlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(String.valueOf(player), intent.getStringExtra("strategy_menu_id"));
		// Building the screen from the menu's Intent checks that it sets up with that extra
		// without throwing.
		Robolectric.buildActivity(SearchPlayerActivity.class, intent).setup();

		activity.findViewById(R.id.rightIv).performClick();
		assertEquals("com.zenlanor.cyframeandroid.COCSearchActivity", next(activity).getComponent().getClassName());
	}
}
