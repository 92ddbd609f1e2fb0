/*
 * Feeds ArmDetailsParser.parseData the rows of one unit at a time and checks the map it builds:
 * header type and head values, hero skill titles, skill rows and section titles, and the icon and
 * content of each level row's cost entries. Each test inserts only the units it needs into the
 * database opened in setUp.
 */
package com.zenlanor.cyframeandroid.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenlanor.cyframeandroid.GameDb;
import com.zenlanor.cyframeandroid.bean.ArmDbModel;
import com.zenlanor.cyframeandroid.bean.ArmSkillItem;
import com.zenlanor.cyframeandroid.bean.SwitchImageTextBean;
import com.zenlanor.strategy.cr.R;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** The unit detail's parser on rows written into the game database. */
@RunWith(RobolectricTestRunner.class)
public class ArmDetailsParserTest {

	private Context context;
	private FinalDb db;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		db = GameDb.open();
	}

	/**
	 * Joins every level row to its unit so each row also carries bingzhong.name; the id is bound
	 * as a parameter and rows are ordered by levle.
	 */
	private Map<String, Object> parse(String id) {
		return new ArmDetailsParser().parseData(db.findDbModelListBySQL(
				"select bingzhong.name,bingzhong_level.* from bingzhong_level join bingzhong on bingzhong_level.parentid=bingzhong.id where bingzhong_level.parentid = ? order by levle",
				new String[] { id }), context);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void headerFollowsTheColumnsAndNullReadsAsBlank() {
		GameDb.insert(db, "bingzhong", "id", "1", "name", "弓箭手");
		GameDb.insert(db, "bingzhong_level", "parentid", "1", "levle", "1", "gjlx", "单体", "gjjl", "3.5", "yxgj", "无偏好", "smz", "20");
		GameDb.insert(db, "bingzhong", "id", "11", "name", "野蛮人之王");
		GameDb.insert(db, "bingzhong_level", "parentid", "11", "levle", "1", "gjlx", "单体", "gjjl", "1");
		GameDb.insert(db, "bingzhong", "id", "30", "name", "雷电法术");
		GameDb.insert(db, "bingzhong_level", "parentid", "30", "levle", "1", "shlx", "范围", "fskj", "2", "yxgj", "防御建筑", "gjlx", "单体");
		GameDb.insert(db, "bingzhong", "id", "31", "name", "治疗法术");
		GameDb.insert(db, "bingzhong_level", "parentid", "31", "levle", "1", "zlcs", "40", "gjjg", "0.3");
		GameDb.insert(db, "bingzhong", "id", "69", "name", "某单位");
		GameDb.insert(db, "bingzhong_level", "parentid", "69", "levle", "1", "gjlx", "单体", "gjjl", "1");

		Map<String, Object> troop = parse("1");
		assertEquals("1", troop.get("headtype"));
		Map<String, String> head = (Map<String, String>) troop.get("head");
		assertEquals("无偏好", head.get("yxgj"));
		// xlsj was never inserted for unit 1; a missing value reads as " 无", with a leading space.
		assertEquals(" 无", head.get("xlsj"));
		assertEquals("0", parse("11").get("headtype"));
		Map<String, Object> spell = parse("30");
		assertEquals("8", spell.get("headtype"));
		assertEquals("防御建筑", ((Map<String, String>) spell.get("head")).get("yxgj"));
		assertEquals("4", parse("31").get("headtype"));
		// Units 11 and 69 get identical columns yet expect headtype 0 and -1, so the columns alone
		// do not decide the type.
		Map<String, Object> none = parse("69");
		assertEquals("-1", none.get("headtype"));
		// Headtype -1 comes with no head map at all.
		assertNull(none.get("head"));
		assertFalse(troop.containsKey("skilldata"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void heroSkillRowsComeBeforeTheLevelRows() {
		GameDb.insert(db, "bingzhong", "id", "11", "name", "王");
		GameDb.insert(db, "bingzhong_level", "parentid", "11", "levle", "1", "gjlx", "单体", "gjjl", "1",
				"jnmc", "铁拳", "yxsj", "10", "jndj", "1", "yxdj", "5", "zjsh", "-1", "smz", "1000");
		GameDb.insert(db, "bingzhong_level", "parentid", "11", "levle", "2", "gjlx", "单体", "gjjl", "1", "smz", "1100");
		GameDb.insert(db, "bingzhong_level", "parentid", "11", "levle", "3", "gjlx", "单体", "gjjl", "1",
				"jndj", "2", "yxdj", "10", "zjsh", "120.5", "smz", "1200");

		Map<String, Object> data = parse("11");
		List<String> titles = (List<String>) data.get("skilltitle");
		// Skill titles number six, starting with the skill name from level 1's jnmc.
		assertEquals(6, titles.size());
		assertEquals("铁拳", titles.get(0));
		assertEquals(" 无", titles.get(2));
		List<ArmSkillItem> skills = (List<ArmSkillItem>) data.get("skilldata");
		// Only levels 1 and 3 have jndj, and there is one skill item for each: two.
		assertEquals(2, skills.size());
		// zjsh -1 shows as 无, and 120.5 below shows as 120 with no fraction.
		assertEquals("增加伤害：无", skills.get(0).getText3());
		assertEquals("增加伤害：120", skills.get(1).getText3());
		List<String> typePlace = (List<String>) data.get("typePlace");
		assertEquals(5, typePlace.size());
		// Section titles join the unit name 王 to a fixed suffix.
		assertEquals("王新技能铁拳", typePlace.get(1));
		assertEquals("王详细数据", typePlace.get(2));
		assertEquals(3, ((List<ArmDbModel>) data.get("item")).size());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void costColumnsPickTheLayoutAndIcons() {
		GameDb.insert(db, "bingzhong", "id", "2", "name", "巨人");
		GameDb.insert(db, "bingzhong_level", "parentid", "2", "levle", "1", "gjlx", "单体", "gjjl", "1",
				"sxdbydj", "2", "jzsxzyhs", "250", "sjsxzyss", "0");
		GameDb.insert(db, "bingzhong", "id", "3", "name", "法师");
		GameDb.insert(db, "bingzhong_level", "parentid", "3", "levle", "1", "gjlx", "单体", "gjjl", "3",
				"sxsysdj", "1", "jzsxzyjb", "800", "sjsxzyhs", "50000", "sjsxsj", "1天", "sxdbydj", "5");

		// Unit 2 has a base level (sxdbydj 2) and no lab level, and its first entry is the base
		// one with content 2; jzsxzyhs 250 gives an ic_hs entry, and sjsxzyss 0 still gives an
		// ic_ss entry.
		List<SwitchImageTextBean> base = ((List<ArmDbModel>) parse("2").get("item")).get(0).getDownData();
		assertTrue(base.get(0).isShowBase());
		assertEquals("2", base.get(0).getContent());
		assertEquals(R.drawable.ic_hs, base.get(1).getType());
		assertEquals("250", base.get(1).getContent());
		assertEquals(R.drawable.ic_ss, base.get(2).getType());

		// Unit 3 has both sxsysdj 1 and sxdbydj 5; its first entry shows the lab level 1 with the
		// base flag off, then jzsxzyjb gives ic_jb and sjsxzyhs 50000 gives ic_hs.
		List<SwitchImageTextBean> lab = ((List<ArmDbModel>) parse("3").get("item")).get(0).getDownData();
		assertFalse(lab.get(0).isShowBase());
		assertEquals("1", lab.get(0).getContent());
		assertEquals(R.drawable.ic_jb, lab.get(1).getType());
		assertEquals(R.drawable.ic_hs, lab.get(2).getType());
		assertEquals("50000", lab.get(2).getContent());
	}
}
