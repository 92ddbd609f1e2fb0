/*
 * Turns database rows into display cards for a detail screen: facilities first, then troops, then
 * spells, then heroes when level is at least 7. While parseData walks the facility rows, it
 * records levels from runs of rows with parentid 13, 15 and 16 into instance fields. Those fields,
 * plus one derived from level, are concatenated into the SQL that loads troop and spell rows, so
 * the facility pass has to run before those queries. Rows are grouped by runs of equal parentid,
 * and each group becomes one CampDbModel whose lists hold up to three "lvN:value" lines. The
 * result map also carries a header built from head and ts, and a list of category labels that
 * lines up index for index with the cards.
 */
package com.zenlanor.cyframeandroid.parser;

import android.content.Context;

import com.zenlanor.cyframeandroid.bean.CampDbModel;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.strategy.cr.R;
import com.telnovel.game.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.sqlite.DbModel;

/**
 * State lives in fields: typePlace is rebuilt on each call, but the four n_ counters are only
 * assigned when a matching row or level is seen. A call can therefore pick up counter values left
 * by an earlier call on the same instance.
 */
public class CocDbyDetailsParser {

	private Context mContext;
	/**
	 * Category label for each card, added alongside the item list so that typePlace.get(k) names
	 * the kind of itemData.get(k).
	 */
	private List<String> typePlace;
	/**
	 * Levle of the last row in a run of facility rows whose parentid is "13", or the level
	 * fallback of 8; it is the sxbydj ceiling in the troop query.
	 */
	private int n_sxbydj = 0;
	/**
	 * Levle of the last row in a parentid "15" run; it is the sxsysdj ceiling in both the troop
	 * query and the spell query.
	 */
	private int n_sxsysdj = 0;
	/**
	 * Levle of the last row in a parentid "16" run; it is compared against sxzygcdj in the spell
	 * query's subquery.
	 */
	private int n_sxzybgcdj = 0;
	/**
	 * Ceiling for sxhaxlydj in the troop query, derived from level alone rather than from the
	 * rows; levels outside 7 to 11 leave the current value, which is 0 on a new instance.
	 */
	private int n_sxhaxlydj = 0;

	/**
	 * Grouping only compares neighbouring rows, so in dbModel the rows sharing a parentid must sit
	 * next to each other; the last row of a group is shown as its maximum level. head may be
	 * empty, ts is copied into the header, and level drives the sxhaxlydj ceiling, the sxbydj
	 * fallback and the hero query. Returns a map with "head" (Map<String,String>), "item"
	 * (List<CampDbModel>) and "typePlace" (List<String>).
	 */
	public Map<String, Object> parseData(List<DbModel> dbModel,
			List<DbModel> head, String ts, int level, Context context) {
		// A fresh label list per call keeps the labels aligned with this call's items only; the
		// counters are not reset here.
		typePlace = new ArrayList<String>();
		mContext = context;
		Map<String, Object> data = new HashMap<String, Object>();
		List<CampDbModel> itemData = new ArrayList<CampDbModel>();
		Map<String, String> headData = new HashMap<String, String>();
		// Only the first head row is read: its jzsxzyjb becomes "jb" and its jzsjsj becomes
		// "time", a blank value showing as " 无". An empty head fills both slots with the fixed
		// text "已经是最高等级" instead.
		if (head.size() != 0) {
			headData.put("jb", getChangeEmpty(head.get(0).getString("jzsxzyjb")));
			headData.put("time", getChangeEmpty(head.get(0).getString("jzsjsj")));
			data.put("head", headData);
		}else{
			headData.put("jb", "已经是最高等级");
			headData.put("time", "已经是最高等级");
			data.put("head", headData);
		}
		// headData was already put into data in both branches, and the map is held by reference,
		// so ts added now still appears in the returned header.
		headData.put("ts", ts);
		// Maps level to the sxhaxlydj ceiling: 9, 10 or 11 give 6, 8 gives 4, 7 gives 2. For
		// example, level 8 lets the troop query's second OR clause match rows with sxhaxlydj from
		// 1 to 4.
		if (level == 11||level == 10||level == 9) {
			n_sxhaxlydj = 6;
		} else if (level == 8) {
			n_sxhaxlydj = 4;
		} else if (level == 7) {
			n_sxhaxlydj = 2;
		}
		// Each pass first refreshes the three counters from row i, then builds one card from the
		// group starting at i and moves i past that group. A facility group is at most three rows,
		// so a run of five rows with one parentid gives one card for its first three rows and
		// another for its last two.
		for (int i = 0; i < dbModel.size(); i++) {
			CampDbModel model = new CampDbModel();
			List<Object> first = new ArrayList<Object>();
			List<Object> second = new ArrayList<Object>();
			List<Object> three = new ArrayList<Object>();
			boolean tag_sxbydj = true;
			int tag_i = i;
			// When row i has parentid "13", walk forward to the end of that run; the counter ends
			// with the levle of the run's last row. Example: rows 4, 5, 6 have parentid "13" with
			// levle 1, 2, 3 and row 7 differs, so at i = 4 the walk stops at tag_i = 7 with
			// n_sxbydj = 3. The size test comes first, so a run that reaches the final row stops
			// without reading past the list.
			if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString(
					"parentid"))
					&& dbModel.get(i).getString("parentid").equals("13")) {
				while (tag_sxbydj) {
					if (tag_i < dbModel.size()
							&& dbModel.get(tag_i).getString("parentid")
									.equals("13")) {
						n_sxbydj = dbModel.get(tag_i).getInt("levle");
						tag_i++;
					} else {
						tag_sxbydj = false;
					}
				}
			}
			// Fallback when no "13" run has set the counter: at level 8 or above the troop query
			// gets 8 as its sxbydj ceiling. This is checked on every pass but can only change the
			// value while it is still 0.
			if (n_sxbydj == 0 && level >= 8) {
				n_sxbydj = 8;

			}
			boolean tag_sxsysdj = true;
			// tag_i is reset so that this walk starts again from row i, not from where the
			// previous walk stopped.
			tag_i = i;
			// Same forward walk for parentid "15", leaving n_sxsysdj at the levle of the run's
			// last row.
			if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString(
					"parentid"))
					&& dbModel.get(i).getString("parentid").equals("15")) {
				while (tag_sxsysdj) {
					if (tag_i < dbModel.size()
							&& dbModel.get(tag_i).getString("parentid")
									.equals("15")) {
						n_sxsysdj = dbModel.get(tag_i).getInt("levle");
						tag_i++;
					} else {
						tag_sxsysdj = false;
					}
				}
			}
			boolean tag_n_sxzybgcdj = true;
			tag_i = i;
			// Same walk for parentid "16", filling n_sxzybgcdj for the spell query.
			if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString(
					"parentid"))
					&& dbModel.get(i).getString("parentid").equals("16")) {
				while (tag_n_sxzybgcdj) {
					if (tag_i < dbModel.size()
							&& dbModel.get(tag_i).getString("parentid")
									.equals("16")) {
						n_sxzybgcdj = dbModel.get(tag_i).getInt("levle");
						tag_i++;
					} else {
						tag_n_sxzybgcdj = false;
					}
				}
			}
			// One label per pass, and every pass below adds exactly one card, so labels and cards
			// stay index-aligned.
			typePlace.add("设施");
			// Rows i and i+1 share a parentid, so this is a group of two or three. The inner test
			// picks the three-row form when row i+2 matches too, and its i+2 < size check keeps
			// the read inside the list.
			if(i+1<dbModel.size()&&dbModel.get(i).getString("parentid")
					.equals(dbModel.get(i+1).getString("parentid"))){
				if(i+2<dbModel.size()&&dbModel.get(i+1).getString("parentid")
						.equals(dbModel.get(i+2).getString("parentid"))){
					// The build count and max level come from the group's last row, i+2, which is
					// the highest level shown.
					if (!StringUtils.isBlankAndEmpty(dbModel.get(i + 2).getString(
							"number"))) {
						model.setCreateCount("可建造数量："
								+ dbModel.get(i + 2).getString("number"));
					}
					model.setMaxLevel("最高等级：lv"
							+ dbModel.get(i + 2).getString("levle"));
					// Prefix for the last line; for example, levle 5 gives "lv5:". The first two
					// lines build their own prefixes from rows i and i+1.
					String lv = "lv"
							+ dbModel.get(i + 2).getString("levle") + ":";
					// Row i alone decides which resource column is shown, checked in the order
					// jzsxzyjb, jzsxzyhs, jzsxzyljy, and that column is then read from all three
					// rows. Rows i+1 and i+2 pass through getChangeEmpty, so a blank value there
					// prints as "lv2: 无" while row i's value is known to be filled.
					if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString(
							"jzsxzyjb"))) {
						model.setFirstType(R.drawable.ic_jb);
						first.add("lv" + dbModel.get(i).getString("levle")
								+ ":"
								+ getChangeEmpty(dbModel.get(i).getString(
										"jzsxzyjb")));
						first.add("lv" + dbModel.get(i + 1).getString("levle")
								+ ":"
								+ getChangeEmpty(dbModel.get(i + 1).getString(
										"jzsxzyjb")));
						first.add(lv
								+ getChangeEmpty(dbModel.get(i + 2).getString(
										"jzsxzyjb")));
						model.setFirstName("建造/升级所需资源");
					} else if (!StringUtils.isBlankAndEmpty(dbModel.get(i)
							.getString("jzsxzyhs"))) {
						first.add("lv" + dbModel.get(i).getString("levle")
								+ ":"
								+ getChangeEmpty(dbModel.get(i).getString(
										"jzsxzyhs")));
						first.add("lv" + dbModel.get(i + 1).getString("levle")
								+ ":"
								+ getChangeEmpty(dbModel.get(i + 1).getString(
										"jzsxzyhs")));
						first.add(lv
								+ getChangeEmpty(dbModel.get(i + 2).getString(
										"jzsxzyhs")));
						model.setFirstType(R.drawable.ic_hs);
						model.setFirstName("建造/升级所需资源");
					} else if (!StringUtils.isBlankAndEmpty(dbModel.get(i)
							.getString("jzsxzyljy"))) {
						first.add("lv" + dbModel.get(i).getString("levle")
								+ ":"
								+ getChangeEmpty(dbModel.get(i).getString(
										"jzsxzyljy")));
						first.add("lv" + dbModel.get(i + 1).getString("levle")
								+ ":"
								+ getChangeEmpty(dbModel.get(i + 1).getString(
										"jzsxzyljy")));
						first.add(lv
								+ getChangeEmpty(dbModel.get(i + 2).getString(
										"jzsxzyljy")));
						model.setFirstType(R.drawable.ic_ss);
						model.setFirstName("建造/升级所需资源");
					} else {
						first.add("lv" + dbModel.get(i).getString("levle")
								+ ":无");
						first.add("lv" + dbModel.get(i + 1).getString("levle")
								+ ":无");
						first.add(lv + "无");
						model.setFirstType(R.drawable.ic_ss);
						model.setFirstName("建造/升级所需资源");
					}
					// The time section is keyed on row i's jzsjsj; the icon and heading are the
					// same either way, and only the lines differ.
					if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString(
							"jzsjsj"))) {
						second.add("lv" + dbModel.get(i).getString("levle")
								+ ":"
								+ getChangeEmpty(dbModel.get(i).getString(
										"jzsjsj")));
						second.add("lv" + dbModel.get(i + 1).getString("levle")
								+ ":"
								+ getChangeEmpty(dbModel.get(i + 1).getString(
										"jzsjsj")));
						second.add(lv
								+ getChangeEmpty(dbModel.get(i + 2).getString(
										"jzsjsj")));
						model.setSecondType(R.drawable.ic_time);
						model.setSecondName("建造/升级所需时间");
					} else {
						second.add("lv" + dbModel.get(i).getString("levle")
								+ ":无");
						second.add("lv" + dbModel.get(i + 1).getString("levle")
								+ ":无");
						second.add(lv + "无");
						model.setSecondType(R.drawable.ic_time);
						model.setSecondName("建造/升级所需时间");
					}
					// The icon path is taken from the last row's ts column and the label from the
					// first row's name.
					model.setIcon(dbModel.get(i + 2).getString("ts"));
					model.setIconText(dbModel.get(i).getString("name"));
					model.setFirst(first);
					model.setSecond(second);
					// Facility cards never fill the third list, but an empty list is still set so
					// every card carries one.
					model.setThree(three);
					itemData.add(model);
					// Adding 2 here, plus the loop's i++, moves to i+3, the first row after this
					// group.
					i=i+2;
				}else {
					// Exactly two rows share the parentid: the same layout with two lines per
					// list, with row i+1 giving the count, max level, prefix and icon.
					if(i+1<dbModel.size()){
						if (!StringUtils.isBlankAndEmpty(dbModel.get(i + 1).getString(
								"number"))) {
							model.setCreateCount("可建造数量："
									+ dbModel.get(i + 1).getString("number"));
						}
						model.setMaxLevel("最高等级：lv"
								+ dbModel.get(i + 1).getString("levle"));
						String lv = "lv"
								+ dbModel.get(i + 1).getString("levle") + ":";
						if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString(
								"jzsxzyjb"))) {
							model.setFirstType(R.drawable.ic_jb);
							model.setFirstName("建造/升级所需资源");
							first.add("lv" + dbModel.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(dbModel.get(i).getString(
											"jzsxzyjb")));
							first.add(lv
									+ getChangeEmpty(dbModel.get(i + 1).getString(
											"jzsxzyjb")));
						} else if (!StringUtils.isBlankAndEmpty(dbModel.get(i)
								.getString("jzsxzyhs"))) {
							first.add("lv" + dbModel.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(dbModel.get(i).getString(
											"jzsxzyhs")));
							first.add(lv
									+ getChangeEmpty(dbModel.get(i + 1).getString(
											"jzsxzyhs")));
							model.setFirstType(R.drawable.ic_hs);
							model.setFirstName("建造/升级所需资源");
						} else if (!StringUtils.isBlankAndEmpty(dbModel.get(i)
								.getString("jzsxzyljy"))) {
							first.add("lv" + dbModel.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(dbModel.get(i).getString(
											"jzsxzyljy")));
							first.add(lv
									+ getChangeEmpty(dbModel.get(i + 1).getString(
											"jzsxzyljy")));
							model.setFirstType(R.drawable.ic_ss);
							model.setFirstName("建造/升级所需资源");
						} else {
							first.add("lv" + dbModel.get(i).getString("levle")
									+ ":无");
							first.add(lv + "无");
							model.setFirstType(R.drawable.ic_ss);
							model.setFirstName("建造/升级所需资源");
						}
						if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString(
								"jzsjsj"))) {
							second.add("lv" + dbModel.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(dbModel.get(i).getString(
											"jzsjsj")));
							second.add(lv
									+ getChangeEmpty(dbModel.get(i + 1).getString(
											"jzsjsj")));
							model.setSecondType(R.drawable.ic_time);
							model.setSecondName("建造/升级所需时间");
						} else {
							second.add("lv" + dbModel.get(i).getString("levle")
									+ ":无");
							second.add(lv + "无");
							model.setSecondType(R.drawable.ic_time);
							model.setSecondName("建造/升级所需时间");
						}

						model.setIcon(dbModel.get(i + 1).getString("ts"));
						model.setIconText(dbModel.get(i).getString("name"));
						model.setFirst(first);
						model.setSecond(second);
						model.setThree(three);
						itemData.add(model);
						// With the loop's i++ this moves to i+2, past both rows of the pair.
						i++;
					}else{
						break;
					}
				}
				
			}else{
				// Row i stands alone: one line per list, all taken from row i. With levle 4 and
				// jzsxzyhs "200", the resource line is "lv4:200" under ic_hs.
				if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString(
						"number"))) {
					model.setCreateCount("可建造数量："
							+ dbModel.get(i).getString("number"));
				}
				model.setMaxLevel("最高等级：lv"
						+ dbModel.get(i).getString("levle"));
				String lv = "lv" + dbModel.get(i).getString("levle") + ":";
				if (!StringUtils
						.isBlankAndEmpty(dbModel.get(i).getString("jzsxzyjb"))) {
					first.add(lv
							+ getChangeEmpty(dbModel.get(i).getString("jzsxzyjb")));
					model.setFirstType(R.drawable.ic_jb);
					model.setFirstName("建造/升级所需资源");
				} else if (!StringUtils.isBlankAndEmpty(dbModel.get(i)
						.getString("jzsxzyhs"))) {
					first.add(lv
							+ getChangeEmpty(dbModel.get(i).getString("jzsxzyhs")));
					model.setFirstType(R.drawable.ic_hs);
					model.setFirstName("建造/升级所需资源");
				} else if (!StringUtils.isBlankAndEmpty(dbModel.get(i)
						.getString("jzsxzyljy"))) {
					first.add(lv
							+ getChangeEmpty(dbModel.get(i).getString("jzsxzyljy")));
					model.setFirstType(R.drawable.ic_ss);
					model.setFirstName("建造/升级所需资源");
				} else {
					first.add(lv + "无");
					model.setFirstType(R.drawable.ic_ss);
					model.setFirstName("建造/升级所需资源");
				}
				if (!StringUtils.isBlankAndEmpty(dbModel.get(i).getString(
						"jzsjsj"))) {
					second.add(lv
							+ getChangeEmpty(dbModel.get(i).getString("jzsjsj")));
					model.setSecondType(R.drawable.ic_jb);
					model.setSecondType(R.drawable.ic_time);
					model.setSecondName("建造/升级所需时间");
				} else {
					second.add(lv + "无");
					model.setSecondType(R.drawable.ic_time);
					model.setSecondName("建造/升级所需时间");
				}
				
				
				model.setIcon(dbModel.get(i).getString("ts"));
				model.setIconText(dbModel.get(i).getString("name"));
				model.setFirst(first);
				model.setSecond(second);
				model.setThree(three);
				itemData.add(model);
			}
		}
		// Loads troop levels now that the counters are set. A row matches when sxbydj and sxsysdj
		// are within n_sxbydj and n_sxsysdj, or when its sxhaxlydj is positive and within
		// n_sxhaxlydj and sxsysdj still fits. With n_sxbydj 3, n_sxsysdj 2 and level 8, a row with
		// sxbydj 5, sxhaxlydj 4 and sxsysdj 1 passes through the second clause. ORDER BY parentid,
		// levle puts each troop's rows together in rising level, which the grouping relies on.
		List<DbModel> bingzhong = MainApplication
				.getInstance()
				.getDBInstance()
				.findDbModelListBySQL(
						"select bingzhong.name,bingzhong.image,bingzhong_level.* from bingzhong_level,bingzhong  where ("
								+ "("
								+ "sxbydj <= "
								+ n_sxbydj
								+ " AND sxsysdj <= "
								+ n_sxsysdj
								+ ")"
								+ " OR "
								+ "(sxhaxlydj > 0 and  sxhaxlydj<="
								+ n_sxhaxlydj
								+ " and sxsysdj <= " + n_sxsysdj + ")" + ")"
								+ " and bingzhong.id = bingzhong_level.parentid ORDER BY parentid,levle");
		// Troop grouping differs from the facility grouping: a run of four or more rows collapses
		// into one card showing only its last three levels, while runs of one to three rows are
		// shown whole. Troop cards never get a build count.
		for (int i = 0; i < bingzhong.size(); i++) {
			if (bingzhong.get(i).getString("name").equals("熔岩猎犬")) {
			}
			if (bingzhong.get(i).getString("name").equals("女巫")) {
			}
			typePlace.add("兵种");
			CampDbModel model = new CampDbModel();
			List<Object> first = new ArrayList<Object>();
			List<Object> second = new ArrayList<Object>();
			List<Object> three = new ArrayList<Object>();
			if(i+1<bingzhong.size()&&bingzhong.get(i).getString("parentid")
					.equals(bingzhong.get(i+1).getString("parentid"))){
				if(i+2<bingzhong.size()&&bingzhong.get(i+1).getString("parentid")
						.equals(bingzhong.get(i+2).getString("parentid"))){
					// Four or more rows share the parentid, so the whole run is collected into
					// moreFour, however long it is.
					if(i+3<bingzhong.size()&&bingzhong.get(i+2).getString("parentid")
							.equals(bingzhong.get(i+3).getString("parentid"))){
						List<DbModel> moreFour = new ArrayList<DbModel>();
						moreFour.add(bingzhong.get(i));
						moreFour.add(bingzhong.get(i+1));
						moreFour.add(bingzhong.get(i+2));
						moreFour.add(bingzhong.get(i+3));
						// m starts at 4 because rows i to i+3 are already collected; each further
						// row is compared with row i, and i+m < size stops at the end of the list.
						int m=4;
						while(i+m<bingzhong.size()&&bingzhong.get(i).getString("parentid")
								.equals(bingzhong.get(i+m).getString("parentid"))){
							moreFour.add(bingzhong.get(i+m));
							m++;
						}
						// For a run of 6 rows with levle 1 to 6, length is 6 and the card shows
						// list positions 3, 4 and 5, that is lv4, lv5 and lv6, with max level lv6.
						int length = moreFour.size();
						model.setMaxLevel("最高等级：lv"
								+ moreFour.get(length - 1).getString("levle"));
						String lv = "lv"
								+ moreFour.get(length - 1).getString("levle") + ":";
						// The build-resource choice is keyed on the third-from-last row, the first
						// level shown, and tries jzsxzyhs before jzsxzyljy; jzsxzyjb is not
						// checked for troops.
						if (!StringUtils.isBlankAndEmpty(moreFour.get(length - 3).getString(
								"jzsxzyhs"))) {
							first.add("lv"
									+ moreFour.get(length - 3).getString("levle")
									+ ":"
									+ getChangeEmpty(moreFour.get(length - 3).getString(
											"jzsxzyhs")));
							first.add("lv"
									+ moreFour.get(length - 2).getString("levle")
									+ ":"
									+ getChangeEmpty(moreFour.get(length - 2).getString(
											"jzsxzyhs")));
							first.add(lv
									+ getChangeEmpty(moreFour.get(length - 1).getString(
											"jzsxzyhs")));
							model.setFirstName("建造所需资源");
							model.setFirstType(R.drawable.ic_hs);
						} else if (!StringUtils.isBlankAndEmpty(moreFour.get(length - 3)
								.getString("jzsxzyljy"))) {
							first.add("lv"
									+ moreFour.get(length - 3).getString("levle")
									+ ":"
									+ getChangeEmpty(moreFour.get(length - 3).getString(
											"jzsxzyljy")));
							first.add("lv"
									+ moreFour.get(length - 2).getString("levle")
									+ ":"
									+ getChangeEmpty(moreFour.get(length - 2).getString(
											"jzsxzyljy")));
							first.add(lv
									+ getChangeEmpty(moreFour.get(length - 1).getString(
											"jzsxzyljy")));
							model.setFirstName("建造所需资源");
							model.setFirstType(R.drawable.ic_ss);
						} else {
							// This fallback adds a single "无" line for the last level only,
							// whereas the upgrade fallback adds three.
							first.add(lv + "无");
							model.setFirstName("建造所需资源");
							model.setFirstType(R.drawable.ic_ss);
						}
						// Upgrade resource: sjsxzyss (ic_ss) is tried before sjsxzyhs (ic_hs); if
						// neither is filled, three "无" lines are shown under ic_ss.
						if (!StringUtils.isBlankAndEmpty(moreFour.get(length - 3)
								.getString("sjsxzyss"))) {
							second.add("lv"
									+ moreFour.get(length - 3).getString("levle")
									+ ":"
									+ getChangeEmpty(moreFour.get(length - 3).getString(
											"sjsxzyss")));
							second.add("lv"
									+ moreFour.get(length - 2).getString("levle")
									+ ":"
									+ getChangeEmpty(moreFour.get(length - 2).getString(
											"sjsxzyss")));
							second.add(lv
									+ getChangeEmpty(moreFour.get(length - 1).getString(
											"sjsxzyss")));
							model.setSecondType(R.drawable.ic_ss);
							model.setSecondName("兵种升级所需资源");
						} else if (!StringUtils.isBlankAndEmpty(moreFour.get(length - 3)
								.getString("sjsxzyhs"))) {
							second.add("lv"
									+ moreFour.get(length - 3).getString("levle")
									+ ":"
									+ getChangeEmpty(moreFour.get(length - 3).getString(
											"sjsxzyhs")));
							second.add("lv"
									+ moreFour.get(length - 2).getString("levle")
									+ ":"
									+ getChangeEmpty(moreFour.get(length - 2).getString(
											"sjsxzyhs")));
							second.add(lv
									+ getChangeEmpty(moreFour.get(length - 1).getString(
											"sjsxzyhs")));
							model.setSecondType(R.drawable.ic_hs);
							model.setSecondName("兵种升级所需资源");
						} else {
							second.add("lv"
									+ moreFour.get(length - 3).getString("levle")
									+ ":无");
							second.add("lv"
									+ moreFour.get(length - 2).getString("levle")
									+ ":无");
							second.add(lv + "无");
							model.setSecondType(R.drawable.ic_ss);
							model.setSecondName("兵种升级所需资源");
						}
						// The time section has no else, so a blank sjsxsj on the first shown row
						// leaves the third list empty with no third icon or heading.
						if (!StringUtils.isBlankAndEmpty(moreFour.get(length - 3).getString(
								"sjsxsj"))) {
							three.add("lv"
									+ moreFour.get(length - 3).getString("levle")
									+ ":"
									+ getChangeEmpty(moreFour.get(length - 3).getString(
											"sjsxsj")));
							three.add("lv"
									+ moreFour.get(length - 2).getString("levle")
									+ ":"
									+ getChangeEmpty(moreFour.get(length - 2).getString(
											"sjsxsj")));
							three.add(lv
									+ getChangeEmpty(moreFour.get(length - 1).getString(
											"sjsxsj")));
							model.setThreeType(R.drawable.ic_time);
							model.setThreeName("兵种升级所需时间");
						} 

						// The icon comes from the run's last row; the label is read from row i+1,
						// which belongs to the same run.
						model.setIcon(moreFour.get(length - 1).getString("ts"));
						model.setIconText(bingzhong.get(i+1).getString("name"));
						model.setFirst(first);
						model.setSecond(second);
						model.setThree(three);
						itemData.add(model);
						// Adding size-1, plus the loop's i++, lands on the first row after the
						// run; a 6-row run starting at i = 10 moves the next pass to 16.
						i=i+moreFour.size()-1;
					}else{
						// Exactly three rows: all three are shown, row i decides each section, and
						// row i+2 gives the max level, prefix and icon.
						model.setMaxLevel("最高等级：lv"
								+ bingzhong.get(i+2).getString("levle"));
						String lv = "lv"
								+ bingzhong.get(i+2).getString("levle") + ":";
						if (!StringUtils.isBlankAndEmpty(bingzhong.get(i).getString(
								"jzsxzyhs"))) {
							first.add("lv"
									+ bingzhong.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(bingzhong.get(i).getString(
											"jzsxzyhs")));
							first.add("lv"
									+ bingzhong.get(i+1).getString("levle")
									+ ":"
									+ getChangeEmpty(bingzhong.get(i+1).getString(
											"jzsxzyhs")));
							first.add(lv
									+ getChangeEmpty(bingzhong.get(i+2).getString(
											"jzsxzyhs")));
							model.setFirstName("建造所需资源");
							model.setFirstType(R.drawable.ic_hs);
						} else if (!StringUtils.isBlankAndEmpty(bingzhong.get(i)
								.getString("jzsxzyljy"))) {
							first.add("lv"
									+ bingzhong.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(bingzhong.get(i).getString(
											"jzsxzyljy")));
							first.add("lv"
									+ bingzhong.get(i+1).getString("levle")
									+ ":"
									+ getChangeEmpty(bingzhong.get(i+1).getString(
											"jzsxzyljy")));
							first.add(lv
									+ getChangeEmpty(bingzhong.get(i+2).getString(
											"jzsxzyljy")));
							model.setFirstName("建造所需资源");
							model.setFirstType(R.drawable.ic_ss);
						} else {
							first.add("lv" + bingzhong.get(i).getString("levle")
									+ ":无");
							first.add("lv" + bingzhong.get(i+1).getString("levle")
									+ ":无");
							first.add(lv + "无");
							model.setFirstName("建造所需资源");
							model.setFirstType(R.drawable.ic_ss);
						}
						if (!StringUtils.isBlankAndEmpty(bingzhong.get(i).getString(
								"sjsxzyss"))) {
							second.add("lv"
									+ bingzhong.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(bingzhong.get(i).getString(
											"sjsxzyss")));
							second.add("lv"
									+ bingzhong.get(i+1).getString("levle")
									+ ":"
									+ getChangeEmpty(bingzhong.get(i+1).getString(
											"sjsxzyss")));
							second.add(lv
									+ getChangeEmpty(bingzhong.get(i+2).getString(
											"sjsxzyss")));
							model.setSecondType(R.drawable.ic_ss);
							model.setSecondName("兵种升级所需资源");
						} else if (!StringUtils.isBlankAndEmpty(bingzhong.get(i)
								.getString("sjsxzyhs"))) {
							second.add("lv"
									+ bingzhong.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(bingzhong.get(i).getString(
											"sjsxzyhs")));
							second.add("lv"
									+ bingzhong.get(i+1).getString("levle")
									+ ":"
									+ getChangeEmpty(bingzhong.get(i+1).getString(
											"sjsxzyhs")));
							second.add(lv
									+ getChangeEmpty(bingzhong.get(i+2).getString(
											"sjsxzyhs")));
							model.setSecondType(R.drawable.ic_hs);
							model.setSecondName("兵种升级所需资源");
						} else {
							second.add("lv"
									+ bingzhong.get(i).getString("levle")
									+ ":无");
							second.add("lv"
									+ bingzhong.get(i+1).getString("levle")
									+ ":无");
							second.add(lv + "无");
							model.setSecondType(R.drawable.ic_ss);
							model.setSecondName("兵种升级所需资源");
						}
						if (!StringUtils.isBlankAndEmpty(bingzhong.get(i).getString(
								"sjsxsj"))) {
							three.add("lv" + bingzhong.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(bingzhong.get(i).getString(
											"sjsxsj")));
							three.add("lv"
									+ bingzhong.get(i+1).getString("levle")
									+ ":"
									+ getChangeEmpty(bingzhong.get(i+1).getString(
											"sjsxsj")));
							three.add(lv
									+ getChangeEmpty(bingzhong.get(i+2).getString(
											"sjsxsj")));
							model.setThreeType(R.drawable.ic_time);
							model.setThreeName("兵种升级所需时间");
						} 

						model.setIcon(bingzhong.get(i+2).getString("ts"));
						model.setIconText(bingzhong.get(i).getString("name"));
						model.setFirst(first);
						model.setSecond(second);
						model.setThree(three);
						itemData.add(model);
						i=i+2;
					}
				}else{
					// Exactly two rows: two lines per section with the same column priorities, and
					// row i+1 gives the max level, prefix and icon.
					if(i+1<bingzhong.size()){
						model.setMaxLevel("最高等级：lv"
								+ bingzhong.get(i+1).getString("levle"));
						String lv = "lv"
								+ bingzhong.get(i+1).getString("levle") + ":";
						if (!StringUtils.isBlankAndEmpty(bingzhong.get(i).getString(
								"jzsxzyhs"))) {
							first.add("lv"
									+ bingzhong.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(bingzhong.get(i).getString(
											"jzsxzyhs")));
							first.add(lv
									+ getChangeEmpty(bingzhong.get(i+1).getString(
											"jzsxzyhs")));
							model.setFirstType(R.drawable.ic_hs);
							model.setFirstName("建造所需资源");
						} else if (!StringUtils.isBlankAndEmpty(bingzhong.get(i)
								.getString("jzsxzyljy"))) {
							first.add("lv"
									+ bingzhong.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(bingzhong.get(i).getString(
											"jzsxzyljy")));
							first.add(lv
									+ getChangeEmpty(bingzhong.get(i+1).getString(
											"jzsxzyljy")));
							model.setFirstType(R.drawable.ic_ss);
							model.setFirstName("建造所需资源");
						} else {
							first.add("lv" + bingzhong.get(i).getString("levle")
									+ ":无");
							first.add(lv + "无");
							model.setFirstType(R.drawable.ic_ss);
							model.setFirstName("建造所需资源");
						}
						if (!StringUtils.isBlankAndEmpty(bingzhong.get(i)
								.getString("sjsxzyss"))) {
							second.add("lv"
									+ bingzhong.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(bingzhong.get(i).getString(
											"sjsxzyss")));
							second.add(lv
									+ getChangeEmpty(bingzhong.get(i+1).getString(
											"sjsxzyss")));
							model.setSecondName("兵种升级所需资源");
							model.setSecondType(R.drawable.ic_ss);
						} else if (!StringUtils.isBlankAndEmpty(bingzhong.get(i)
								.getString("sjsxzyhs"))) {
							second.add("lv"
									+ bingzhong.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(bingzhong.get(i).getString(
											"sjsxzyhs")));
							second.add(lv
									+ getChangeEmpty(bingzhong.get(i+1).getString(
											"sjsxzyhs")));
							model.setSecondType(R.drawable.ic_hs);
							model.setSecondName("兵种升级所需资源");
						} else {
							second.add("lv" + bingzhong.get(i).getString("levle")
									+ ":无");
							second.add(lv + "无");
							model.setSecondName("兵种升级所需资源");
							model.setSecondType(R.drawable.ic_ss);
						}
						if (!StringUtils.isBlankAndEmpty(bingzhong.get(i)
								.getString("sjsxsj"))) {
							three.add("lv" + bingzhong.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(bingzhong.get(i).getString(
											"sjsxsj")));
							three.add("lv"
									+ bingzhong.get(i+1).getString("levle")
									+ ":"
									+ getChangeEmpty(bingzhong.get(i+1).getString(
											"sjsxsj")));
							model.setThreeType(R.drawable.ic_time);
							model.setThreeName("兵种升级所需时间");
						} 

						model.setIcon(bingzhong.get(i+1).getString("ts"));
						model.setIconText(bingzhong.get(i).getString("name"));
						model.setFirst(first);
						model.setSecond(second);
						model.setThree(three);
						itemData.add(model);
						// With the loop's i++ this skips both rows.
						i++;
					}else{
						break;
					}
				}
			}else{
				// Single-row troop: one line per section. Here jzsxzyljy is tried before jzsxzyhs,
				// the reverse of the multi-row branches, and the no-value fallback uses the ic_hs
				// icon.
				model.setMaxLevel("最高等级：lv"
						+ bingzhong.get(i).getString("levle"));
				String lv = "lv" + bingzhong.get(i).getString("levle") + ":";
				if (!StringUtils.isBlankAndEmpty(bingzhong.get(i)
						.getString("jzsxzyljy"))) {
					first.add(lv
							+ getChangeEmpty(bingzhong.get(i).getString("jzsxzyljy")));
					model.setFirstType(R.drawable.ic_ss);
					model.setFirstName("建造所需资源");
				} else if (!StringUtils.isBlankAndEmpty(bingzhong.get(i)
						.getString("jzsxzyhs"))) {
					first.add(lv
							+ getChangeEmpty(bingzhong.get(i).getString("jzsxzyhs")));
					model.setFirstType(R.drawable.ic_hs);
					model.setFirstName("建造所需资源");
				} else {
					first.add(lv + "无");
					model.setFirstType(R.drawable.ic_hs);
					model.setFirstName("建造所需资源");
				}
				if (!StringUtils.isBlankAndEmpty(bingzhong.get(i).getString(
						"sjsxzyss"))) {
					second.add(lv
							+ getChangeEmpty(bingzhong.get(i).getString(
									"sjsxzyss")));
					model.setSecondType(R.drawable.ic_ss);
					model.setSecondName("兵种升级所需资源");
				} else if (!StringUtils.isBlankAndEmpty(bingzhong.get(i)
						.getString("sjsxzyhs"))) {
					second.add(lv
							+ getChangeEmpty(bingzhong.get(i).getString(
									"sjsxzyhs")));
					model.setSecondType(R.drawable.ic_hs);
					model.setSecondName("兵种升级所需资源");
				} else {
					second.add(lv + "无");
					model.setSecondType(R.drawable.ic_ss);
					model.setSecondName("兵种升级所需资源");
				}
				if (!StringUtils.isBlankAndEmpty(bingzhong.get(i).getString(
						"sjsxsj"))) {
					three.add(lv
							+ getChangeEmpty(bingzhong.get(i).getString(
									"sjsxsj")));
					model.setThreeType(R.drawable.ic_time);
					model.setThreeName("兵种升级所需时间");
				} 

				model.setIcon(bingzhong.get(i).getString("ts"));
				model.setIconText(bingzhong.get(i).getString("name"));
				model.setFirst(first);
				model.setSecond(second);
				model.setThree(three);
				itemData.add(model);
			}
		}
		// Loads spell levels: every row of any parentid that has at least one level with sxzygcdj
		// within n_sxzybgcdj, keeping only rows whose sxsysdj is within n_sxsysdj. With
		// n_sxzybgcdj 2, a spell whose first level needs 1 and later levels need 3 still
		// contributes all its rows. There is no ORDER BY here, so the adjacency the grouping needs
		// comes from the order in which the database returns rows.
		List<DbModel> fashu = MainApplication
				.getInstance()
				.getDBInstance()
				.findDbModelListBySQL(
						"SELECT bingzhong.name, bingzhong.image, bingzhong_level.* FROM bingzhong_level,bingzhong where parentid in (select bingzhong_level .parentid from bingzhong_level where sxzygcdj <= "
								+ n_sxzybgcdj
								+ ") and sxsysdj <= "
								+ n_sxsysdj
								+ " and bingzhong.id = bingzhong_level.parentid;");
		// Same grouping as the troop loop, where a run of four or more shows its last three
		// levels. Spell cards can also get a build count, and the build-resource check tries
		// jzsxzyjb first.
		for (int i = 0; i < fashu.size(); i++) {
			typePlace.add("法术");
			CampDbModel model = new CampDbModel();
			List<Object> first = new ArrayList<Object>();
			List<Object> second = new ArrayList<Object>();
			List<Object> three = new ArrayList<Object>();
			
			if(i+1<fashu.size()&&fashu.get(i).getString("parentid")
					.equals(fashu.get(i+1).getString("parentid"))){
				if(i+2<fashu.size()&&fashu.get(i+1).getString("parentid")
						.equals(fashu.get(i+2).getString("parentid"))){
					if(i+3<fashu.size()&&fashu.get(i+2).getString("parentid")
							.equals(fashu.get(i+3).getString("parentid"))){
						List<DbModel> moreFour = new ArrayList<DbModel>();
						moreFour.add(fashu.get(i));
						moreFour.add(fashu.get(i+1));
						moreFour.add(fashu.get(i+2));
						moreFour.add(fashu.get(i+3));
						int m=4;
						while(i+m<fashu.size()&&fashu.get(i).getString("parentid")
								.equals(fashu.get(i+m).getString("parentid"))){
							moreFour.add(fashu.get(i+m));
							m++;
						}
						int length = moreFour.size();
						// The build count is taken from the run's last row.
						if (!StringUtils.isBlankAndEmpty(moreFour.get(length - 1)
								.getString("number"))) {
							model.setCreateCount("可建造数量："
									+ moreFour.get(length - 1).getString(
											"number"));
						}
						model.setMaxLevel("最高等级：lv"
								+ moreFour.get(length - 1).getString("levle"));
						String lv = "lv"
								+ moreFour.get(length - 1).getString("levle") + ":";
						if (!StringUtils.isBlankAndEmpty(moreFour.get(length - 3).getString(
								"jzsxzyjb"))) {
							model.setFirstType(R.drawable.ic_jb);
							model.setFirstName("建造所需资源");
							first.add("lv"
									+ moreFour.get(length - 3).getString("levle")
									+ ":"
									+ getChangeEmpty(moreFour.get(length - 3).getString(
											"jzsxzyjb")));
							first.add("lv"
									+ moreFour.get(length - 2).getString("levle")
									+ ":"
									+ getChangeEmpty(moreFour.get(length - 2).getString(
											"jzsxzyjb")));
							first.add(lv
									+ getChangeEmpty(moreFour.get(length - 1).getString(
											"jzsxzyjb")));
						} else if (!StringUtils.isBlankAndEmpty(moreFour.get(length - 3)
								.getString("jzsxzyhs"))) {
							first.add("lv"
									+ moreFour.get(length - 3).getString("levle")
									+ ":"
									+ getChangeEmpty(moreFour.get(length - 3).getString(
											"jzsxzyhs")));
							first.add("lv"
									+ moreFour.get(length - 2).getString("levle")
									+ ":"
									+ getChangeEmpty(moreFour.get(length - 2).getString(
											"jzsxzyhs")));
							first.add(lv
									+ getChangeEmpty(moreFour.get(length - 1).getString(
											"jzsxzyhs")));
							model.setFirstType(R.drawable.ic_hs);
							model.setFirstName("建造所需资源");
						} else if (!StringUtils.isBlankAndEmpty(moreFour.get(length - 3)
								.getString("jzsxzyljy"))) {
							first.add("lv"
									+ moreFour.get(length - 3).getString("levle")
									+ ":"
									+ getChangeEmpty(moreFour.get(length - 3).getString(
											"jzsxzyljy")));
							first.add("lv"
									+ moreFour.get(length - 2).getString("levle")
									+ ":"
									+ getChangeEmpty(moreFour.get(length - 2).getString(
											"jzsxzyljy")));
							first.add(lv
									+ getChangeEmpty(moreFour.get(length - 1).getString(
											"jzsxzyljy")));
							model.setFirstType(R.drawable.ic_ss);
							model.setFirstName("建造所需资源");
						} else {
							first.add("lv"
									+ moreFour.get(length - 3).getString("levle")
									+ ":无");
							first.add("lv"
									+ moreFour.get(length - 2).getString("levle")
									+ ":无");
							first.add(lv + "无");
							model.setFirstName("建造所需资源");
						}
						// The spell upgrade resource only looks at sjsxzyss; otherwise "无" lines
						// are shown.
						if (!StringUtils.isBlankAndEmpty(moreFour.get(length - 3)
								.getString("sjsxzyss"))) {
							second.add("lv"
									+ moreFour.get(length - 3).getString("levle")
									+ ":"
									+ getChangeEmpty(moreFour.get(length - 3).getString(
											"sjsxzyss")));
							second.add("lv"
									+ moreFour.get(length - 2).getString("levle")
									+ ":"
									+ getChangeEmpty(moreFour.get(length - 2).getString(
											"sjsxzyss")));
							second.add(lv
									+ getChangeEmpty(moreFour.get(length - 1).getString(
											"sjsxzyss")));
							model.setSecondType(R.drawable.ic_ss);
							model.setSecondName("咒语升级所需资源");
						} else {
							second.add("lv"
									+ moreFour.get(length - 3).getString("levle")
									+ ":无");
							second.add("lv"
									+ moreFour.get(length - 2).getString("levle")
									+ ":无");
							second.add(lv + "无");
							model.setSecondType(R.drawable.ic_ss);
							model.setSecondName("咒语升级所需资源");
						}
						if (!StringUtils.isBlankAndEmpty(moreFour.get(length - 3)
								.getString("sjsxsj"))) {
							three.add("lv"
									+ moreFour.get(length - 3).getString("levle")
									+ ":"
									+ getChangeEmpty(moreFour.get(length - 3).getString(
											"sjsxsj")));
							three.add("lv"
									+ moreFour.get(length - 2).getString("levle")
									+ ":"
									+ getChangeEmpty(moreFour.get(length - 2).getString(
											"sjsxsj")));
							three.add(lv
									+ getChangeEmpty(moreFour.get(length - 1).getString(
											"sjsxsj")));
							model.setThreeType(R.drawable.ic_time);
							model.setThreeName("咒语升级所需时间");
						} 

						model.setIcon(moreFour.get(length - 1).getString("ts"));
						model.setIconText(fashu.get(i+1).getString("name"));
						model.setFirst(first);
						model.setSecond(second);
						model.setThree(three);
						itemData.add(model);
						// Skips the whole run, as in the troop loop.
						i=i+moreFour.size()-1;
					}else{
						// Exactly three rows: all are shown, and row i+2 gives the count, max
						// level, prefix and icon.
						if (!StringUtils.isBlankAndEmpty(fashu.get(i + 2).getString(
								"number"))) {
							model.setCreateCount("可建造数量："
									+ fashu.get(i + 2).getString("number"));
						}
						model.setMaxLevel("最高等级：lv"
								+ fashu.get(i + 2).getString("levle"));
						String lv = "lv"
								+ fashu.get(i + 2).getString("levle") + ":";
						if (!StringUtils.isBlankAndEmpty(fashu.get(i).getString(
								"jzsxzyjb"))) {
							model.setFirstType(R.drawable.ic_jb);
							model.setFirstName("建造所需资源");
							first.add("lv" + fashu.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(fashu.get(i).getString(
											"jzsxzyjb")));
							first.add("lv"
									+ fashu.get(i+1).getString("levle")
									+ ":"
									+ getChangeEmpty(fashu.get(i+1).getString(
											"jzsxzyjb")));
							first.add(lv
									+ getChangeEmpty(fashu.get(i+2).getString(
											"jzsxzyjb")));
						} else if (!StringUtils.isBlankAndEmpty(fashu.get(i)
								.getString("jzsxzyhs"))) {
							first.add("lv" + fashu.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(fashu.get(i).getString(
											"jzsxzyhs")));
							first.add("lv"
									+ fashu.get(i+1).getString("levle")
									+ ":"
									+ getChangeEmpty(fashu.get(i+1).getString(
											"jzsxzyhs")));
							first.add(lv
									+ getChangeEmpty(fashu.get(i+2).getString(
											"jzsxzyhs")));
							model.setFirstType(R.drawable.ic_hs);
							model.setFirstName("建造所需资源");
						} else if (!StringUtils.isBlankAndEmpty(fashu.get(i)
								.getString("jzsxzyljy"))) {
							first.add("lv" + fashu.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(fashu.get(i).getString(
											"jzsxzyljy")));
							first.add("lv"
									+ fashu.get(i+1).getString("levle")
									+ ":"
									+ getChangeEmpty(fashu.get(i+1).getString(
											"jzsxzyljy")));
							first.add(lv
									+ getChangeEmpty(fashu.get(i+2).getString(
											"jzsxzyljy")));
							model.setFirstType(R.drawable.ic_ss);
							model.setFirstName("建造所需资源");
						} else {
							first.add("lv" + fashu.get(i).getString("levle")
									+ ":无");
							first.add("lv"
									+ fashu.get(i+1).getString("levle")
									+ ":无");
							first.add(lv + "无");
							model.setFirstName("建造所需资源");
						}
						if (!StringUtils.isBlankAndEmpty(fashu.get(i).getString(
								"sjsxzyss"))) {
							second.add("lv"
									+ fashu.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(fashu.get(i).getString(
											"sjsxzyss")));
							second.add("lv"
									+ fashu.get(i+1).getString("levle")
									+ ":"
									+ getChangeEmpty(fashu.get(i+1).getString(
											"sjsxzyss")));
							second.add(lv
									+ getChangeEmpty(fashu.get(i+2).getString(
											"sjsxzyss")));
							model.setSecondType(R.drawable.ic_ss);
							model.setSecondName("咒语升级所需资源");
						} else {
							second.add("lv" + fashu.get(i).getString("levle")
									+ ":无");
							second.add("lv"
									+ fashu.get(i+1).getString("levle")
									+ ":无");
							second.add(lv + "无");
							model.setSecondType(R.drawable.ic_ss);
							model.setSecondName("咒语升级所需资源");
						}
						if (!StringUtils.isBlankAndEmpty(fashu.get(i).getString(
								"sjsxsj"))) {
							three.add("lv" + fashu.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(fashu.get(i).getString(
											"sjsxsj")));
							three.add("lv"
									+ fashu.get(i+1).getString("levle")
									+ ":"
									+ getChangeEmpty(fashu.get(i+1).getString(
											"sjsxsj")));
							three.add(lv
									+ getChangeEmpty(fashu.get(i+2).getString(
											"sjsxsj")));
							model.setThreeType(R.drawable.ic_time);
							model.setThreeName("咒语升级所需时间");
						} 

						model.setIcon(fashu.get(i+2).getString("ts"));
						model.setIconText(fashu.get(i).getString("name"));
						model.setFirst(first);
						model.setSecond(second);
						model.setThree(three);
						itemData.add(model);
						i=i+2;
					}
				}else{
					// Exactly two rows: two lines per section, and row i+1 gives the count, max
					// level, prefix and icon.
					if(i+1<fashu.size()){
						if (!StringUtils.isBlankAndEmpty(fashu.get(i + 1).getString(
								"number"))) {
							model.setCreateCount("可建造数量："
									+ fashu.get(i + 1).getString("number"));
						}
						model.setMaxLevel("最高等级：lv"
								+ fashu.get(i + 1).getString("levle"));
						String lv = "lv"
								+ fashu.get(i + 1).getString("levle") + ":";
						if (!StringUtils.isBlankAndEmpty(fashu.get(i).getString(
								"jzsxzyjb"))) {
							model.setFirstType(R.drawable.ic_jb);
							model.setFirstName("建造所需资源");
							first.add("lv" + fashu.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(fashu.get(i).getString(
											"jzsxzyjb")));
							first.add(lv
									+ getChangeEmpty(fashu.get(i+1).getString(
											"jzsxzyjb")));
						} else if (!StringUtils.isBlankAndEmpty(fashu.get(i)
								.getString("jzsxzyhs"))) {
							first.add("lv" + fashu.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(fashu.get(i).getString(
											"jzsxzyhs")));
							first.add(lv
									+ getChangeEmpty(fashu.get(i+1).getString(
											"jzsxzyhs")));
							model.setFirstType(R.drawable.ic_hs);
							model.setFirstName("建造所需资源");
						} else if (!StringUtils.isBlankAndEmpty(fashu.get(i)
								.getString("jzsxzyljy"))) {
							first.add("lv" + fashu.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(fashu.get(i).getString(
											"jzsxzyljy")));
							first.add(lv
									+ getChangeEmpty(fashu.get(i+1).getString(
											"jzsxzyljy")));
							model.setFirstType(R.drawable.ic_ss);
							model.setFirstName("建造所需资源");
						} else {
							first.add("lv" + fashu.get(i).getString("levle")
									+ ":无");
							first.add(lv + "无");
							model.setFirstName("建造所需资源");
						}
						if (!StringUtils.isBlankAndEmpty(fashu.get(i).getString(
								"sjsxzyss"))) {
							second.add("lv"
									+ fashu.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(fashu.get(i).getString(
											"sjsxzyss")));
							second.add(lv
									+ getChangeEmpty(fashu.get(i+1).getString(
											"sjsxzyss")));
							model.setSecondType(R.drawable.ic_ss);
							model.setSecondName("咒语升级所需资源");
						} else {
							second.add("lv" + fashu.get(i).getString("levle")
									+ ":无");
							second.add(lv + "无");
							model.setSecondType(R.drawable.ic_ss);
							model.setSecondName("咒语升级所需资源");
						}
						if (!StringUtils.isBlankAndEmpty(fashu.get(i).getString(
								"sjsxsj"))) {
							three.add("lv" + fashu.get(i).getString("levle")
									+ ":"
									+ getChangeEmpty(fashu.get(i).getString(
											"sjsxsj")));
							three.add("lv"
									+ fashu.get(i+1).getString("levle")
									+ ":"
									+ getChangeEmpty(fashu.get(i+1).getString(
											"sjsxsj")));
							model.setThreeType(R.drawable.ic_time);
							model.setThreeName("咒语升级所需时间");
						} 

						model.setIcon(fashu.get(i+1).getString("ts"));
						model.setIconText(fashu.get(i).getString("name"));
						model.setFirst(first);
						model.setSecond(second);
						model.setThree(three);
						itemData.add(model);
						i++;
					}else{
						break;
					}
					
				}
			}else{
				// Single spell row: one line per section, and unlike the grouped spell branches no
				// build count is set.
				model.setMaxLevel("最高等级：lv"
						+ fashu.get(i).getString("levle"));
				String lv = "lv" + fashu.get(i).getString("levle") + ":";
				if (!StringUtils.isBlankAndEmpty(fashu.get(i).getString(
						"jzsxzyjb"))) {
					first.add(lv
							+ getChangeEmpty(fashu.get(i).getString("jzsxzyjb")));
					model.setFirstType(R.drawable.ic_jb);
					model.setFirstName("建造所需资源");
				} else if (!StringUtils.isBlankAndEmpty(fashu.get(i)
						.getString("jzsxzyhs"))) {
					first.add(lv
							+ getChangeEmpty(fashu.get(i).getString("jzsxzyhs")));
					model.setFirstType(R.drawable.ic_hs);
					model.setFirstName("建造所需资源");
				} else if (!StringUtils.isBlankAndEmpty(fashu.get(i)
						.getString("jzsxzyljy"))) {
					first.add(lv
							+ getChangeEmpty(fashu.get(i).getString("jzsxzyljy")));
					model.setFirstType(R.drawable.ic_ss);
					model.setFirstName("建造所需资源");
				} else {
					first.add(lv + "无");
					model.setFirstName("建造所需资源");
				}
				if (!StringUtils.isBlankAndEmpty(fashu.get(i).getString(
						"sjsxzyss"))) {
					second.add(lv
							+ getChangeEmpty(fashu.get(i).getString("sjsxzyss")));
					model.setSecondType(R.drawable.ic_ss);
					model.setSecondName("咒语升级所需资源");
				} else {
					second.add(lv + "无");
					model.setSecondType(R.drawable.ic_ss);
					model.setSecondName("咒语升级所需资源");
				}
				if (!StringUtils.isBlankAndEmpty(fashu.get(i).getString(
						"sjsxsj"))) {
					three.add(lv + getChangeEmpty(fashu.get(i).getString("sjsxsj")));
					model.setThreeType(R.drawable.ic_time);
					model.setThreeName("咒语升级所需时间");
				} 

				model.setIcon(fashu.get(i).getString("ts"));
				model.setIconText(fashu.get(i).getString("name"));
				model.setFirst(first);
				model.setSecond(second);
				model.setThree(three);
				itemData.add(model);
			}
		}
		// Heroes appear only at level 7 and above. The query returns distinct bingzhong rows that
		// have any level with sxdbydj within level, excluding parentid 25 and 67 to 69.
		if (level >= 7) {
			List<DbModel> yingxiong = MainApplication
					.getInstance()
					.getDBInstance()
					.findDbModelListBySQL(
							"select distinct bingzhong.* FROM bingzhong_level,bingzhong where bingzhong_level.sxdbydj <= "
									+ level
									+ " and "
									+ "bingzhong_level.parentid <> 25 and (bingzhong_level.parentid < 67 or bingzhong_level.parentid > 69) and "
									+ "bingzhong_level.parentid = bingzhong.id;");
			// Hero cards carry only an icon, a name and a click id, with no level lists; their
			// icon comes from the image column rather than ts.
			for (int i = 0; i < yingxiong.size(); i++) {
				typePlace.add("英雄");
				CampDbModel model = new CampDbModel();
				model.setIcon(yingxiong.get(i).getString("image"));
				model.setIconText(yingxiong.get(i).getString("name"));
				model.setOnclickId(yingxiong.get(i).getString("id"));
				itemData.add(model);
			}
		}
		// Cards come in section order (facilities, troops, spells, heroes), and typePlace holds
		// "设施", "兵种", "法术" or "英雄" at the matching index.
		data.put("item", itemData);
		data.put("typePlace", typePlace);
		return data;
	}
	
	public void setSQLParams(List<DbModel> dbModel) {
		
	}

	/**
	 * Returns " 无" with a leading space for anything StringUtils.isBlankAndEmpty flags, and
	 * otherwise returns the string unchanged. Every shown value goes through it, so a blank cell
	 * renders as "lv3: 无" beside a filled one such as "lv3:1000".
	 */
	public String getChangeEmpty(String string) {
		if (StringUtils.isBlankAndEmpty(string)) {
			return  " 无"; 
		}
		return string;
	}
}
