/*
 * Checks, without any database, how four building parsers turn level rows into the map the detail
 * screens read. That map holds a "headtype" string choosing the header, an optional "head" map of
 * first-row stats, and an "item" list whose entries carry top texts (getUpData) and cost cells
 * (getDownData). Each test builds rows with row and feeds them to parseData with the Robolectric
 * application. It then checks the header picked and the title, content and icon of each cost cell.
 */
package com.zenlanor.cyframeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenlanor.cyframeandroid.bean.ArmDbModel;
import com.zenlanor.cyframeandroid.bean.SwitchImageTextBean;
import com.zenlanor.cyframeandroid.parser.DefenseDetailsParser;
import com.zenlanor.cyframeandroid.parser.OtherDetailsParser;
import com.zenlanor.cyframeandroid.parser.ResourceDetailsParser;
import com.zenlanor.cyframeandroid.parser.WarDetailsParser;
import com.zenlanor.strategy.cr.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.sqlite.DbModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The building parsers' rules: which header a building gets and which cost columns a level shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildingParsersTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** One row from "column", "value", ... pairs. */
	private static DbModel row(String... pairs) {
		// Every row starts at "1" under "levle", and a later "levle" pair overwrites it. Pairs
		// must come in an even count, or pairs[i + 1] throws.
		DbModel m = new DbModel();
		m.set("levle", "1");
		for (int i = 0; i < pairs.length; i += 2) {
			m.set(pairs[i], pairs[i + 1]);
		}
		return m;
	}

	private static List<SwitchImageTextBean> down(Map<String, Object> data, int i) {
		// "item" is cast unchecked to a list of ArmDbModel; i picks the level row, and getDownData
		// returns its cost cells in screen order.
		return ((List<ArmDbModel>) data.get("item")).get(i).getDownData();
	}

	@Test
	public void defenseHeaderFollowsTheFirstRowsStatsAndTheHeavierCostWins() {
		DefenseDetailsParser p = new DefenseDetailsParser();
		// A row with "sc" gets headtype "1". With both jzsxzyjb 1000 and jzsxzyhs 20 set, cell 2
		// holds 20 with the ic_hs icon.
		Map<String, Object> ranged = p.parseData(Arrays.asList(
				row("zdmj", "3x3", "sc", "9", "gjsd", "1", "shlx", "单体", "gjdwlx", "地面", "jzsxzyjb", "1000", "jzsxzyhs", "20")), app);
		assertEquals("1", ranged.get("headtype"));
		SwitchImageTextBean cost = down(ranged, 0).get(2);
		assertEquals("20", cost.getContent());
		assertEquals(R.drawable.ic_hs, cost.getType());

		// "move_speed" switches the header to "3" and is copied from the first row into "head".
		// "tchfljy" and "xlfy" raise the cell count to six, with tchfljy at index 4 and the "xlfy"
		// cell last.
		Map<String, Object> moving = p.parseData(Arrays.asList(
				row("zdmj", "2x2", "sh", "5", "smz", "100", "move_speed", "2", "gjsd", "1", "cfbj", "4", "gjdwlx", "地面",
						"tchfljy", "300", "xlfy", "50")), app);
		assertEquals("3", moving.get("headtype"));
		assertEquals("2", ((Map<String, String>) moving.get("head")).get("move_speed"));
		List<SwitchImageTextBean> beans = down(moving, 0);
		assertEquals(6, beans.size());
		assertEquals("300", beans.get(4).getContent());
		assertEquals("修理费用", beans.get(5).getTitleName());

		// With only a footprint the header is "2". The lone jzsxzyjb cost takes ic_jb at cell 2,
		// and cell 3 stays empty.
		Map<String, Object> plain = p.parseData(Arrays.asList(row("zdmj", "1x1", "jzsxzyjb", "500")), app);
		assertEquals("2", plain.get("headtype"));
		assertEquals(R.drawable.ic_jb, down(plain, 0).get(2).getType());
		assertEquals("", down(plain, 0).get(3).getContent());
	}

	@Test
	public void warCostIsElixirBeforeDarkElixirAndABlankFootprintGivesNoHeader() {
		WarDetailsParser p = new WarDetailsParser();
		// Each row keeps its own cost. The first has jzsxzyljy, so cell 1 shows 200 with ic_ss.
		// The second has only jzsxzyhs, so it gets ic_hs, and its cell 3 reads " 无".
		Map<String, Object> data = p.parseData(Arrays.asList(
				row("zdmj", "3x3", "jzsxzyljy", "200", "jzsxzyhs", "7"),
				row("zdmj", "3x3", "jzsxzyhs", "9")), app);
		assertEquals("2", data.get("headtype"));
		assertEquals(R.drawable.ic_ss, down(data, 0).get(1).getType());
		assertEquals("200", down(data, 0).get(1).getContent());
		assertEquals(R.drawable.ic_hs, down(data, 1).get(1).getType());
		assertEquals(" 无", down(data, 1).get(3).getContent());
		// A row with no zdmj gets no "headtype" key at all.
		assertFalse(p.parseData(Arrays.asList(row("smz", "10")), app).containsKey("headtype"));
		// An "xjsdxfs" value becomes the fifth top text, behind a fixed prefix.
		Map<String, Object> spells = p.parseData(Arrays.asList(row("xjsdxfs", "治疗法术", "krnbd", "20")), app);
		assertEquals("新解锁的新法术：治疗法术", ((List<ArmDbModel>) spells.get("item")).get(0).getUpData().get(4));
	}

	@Test
	public void resourceRowsPickProductionStorageOrTheFiveHutCosts() {
		ResourceDetailsParser p = new ResourceDetailsParser();
		// Production columns give four cells: fill time first, the jzsxzyljy cost at index 1 with
		// ic_ss, and ic_jb at index 3.
		Map<String, Object> mine = p.parseData(Arrays.asList(
				row("zdmj", "3x3", "jbscmcsj", "10小时", "jbrl", "500", "jbscsd", "200", "jzsxzyljy", "150")), app);
		assertEquals("2", mine.get("headtype"));
		List<SwitchImageTextBean> m = down(mine, 0);
		assertEquals(4, m.size());
		assertEquals("生产满仓时间", m.get(0).getTitleName());
		assertEquals(R.drawable.ic_ss, m.get(1).getType());
		assertEquals(R.drawable.ic_jb, m.get(3).getType());

		// Storage columns put the jzsxzyjb cost at index 2 with ic_jb, and "sskcrl" as the "库存容量"
		// cell at index 3 with ic_ss.
		Map<String, Object> storage = p.parseData(Arrays.asList(
				row("zdmj", "3x3", "jzsjsj", "1天", "sxdbydj", "3", "jzsxzyjb", "900", "sskcrl", "1500")), app);
		List<SwitchImageTextBean> s = down(storage, 0);
		assertEquals("库存容量", s.get(3).getTitleName());
		assertEquals(R.drawable.ic_ss, s.get(3).getType());
		assertEquals(R.drawable.ic_jb, s.get(2).getType());

		// The five jzsxbsd columns yield exactly five cells in column order, the fifth holding
		// 2000. This row gets no header even with zdmj set, and has three top texts.
		Map<String, Object> huts = p.parseData(Arrays.asList(
				row("zdmj", "2x2", "jzsxbsdyj", "0", "jzsxbsdej", "250", "jzsxbsdsj", "500", "jzsxbsdsij", "1000", "jzsxbsdwj", "2000")), app);
		assertFalse(huts.containsKey("headtype"));
		List<SwitchImageTextBean> h = down(huts, 0);
		assertEquals(5, h.size());
		assertEquals("建造所需资源(第五间)", h.get(4).getTitleName());
		assertEquals("2000", h.get(4).getContent());
		assertEquals(3, ((List<ArmDbModel>) huts.get("item")).get(0).getUpData().size());
	}

	@Test
	public void otherHeaderNeedsFootprintAndRangeAndWarCostsComeAllOrNone() {
		OtherDetailsParser p = new OtherDetailsParser();
		// Both rows have zdmj and fyjjfw, so the header is "2" with fyjjfw copied into "head". The
		// row with zzjb, zzss and zzhs gets six cells ending in the zzhs one. The row missing zzhs
		// gets only three, so the war costs show together or not at all.
		Map<String, Object> ranged = p.parseData(Arrays.asList(
				row("zdmj", "3x3", "fyjjfw", "8", "bdrl", "20", "zzjb", "1", "zzss", "2", "zzhs", "3"),
				row("zdmj", "3x3", "fyjjfw", "8", "bdrl", "25", "zzjb", "1", "zzss", "2")), app);
		assertEquals("2", ranged.get("headtype"));
		assertEquals("8", ((Map<String, String>) ranged.get("head")).get("fyjjfw"));
		assertEquals(6, down(ranged, 0).size());
		assertEquals("战争黑水", down(ranged, 0).get(5).getTitleName());
		assertEquals(3, down(ranged, 1).size());
		assertEquals(4, ((List<ArmDbModel>) ranged.get("item")).get(0).getUpData().size());

		// zdmj alone gives headtype "1" and two top texts.
		Map<String, Object> plain = p.parseData(new ArrayList<DbModel>(Arrays.asList(row("zdmj", "2x2"))), app);
		assertEquals("1", plain.get("headtype"));
		assertEquals(2, ((List<ArmDbModel>) plain.get("item")).get(0).getUpData().size());
	}
}
