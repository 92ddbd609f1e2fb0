/*
 * Runs queries on the FinalDb given to the constructor and returns each result as a list of maps,
 * one map per row, through CommonUtils.changeDbModelListToMap. Fixed statements come from
 * GlobalConstant. The four set lists share GET_SET_LIST and differ only in the category constant
 * bound as its single parameter. The card methods build their statements from their arguments, and
 * getCardGuideFilterList runs a statement the caller supplies.
 */
package com.zenlanor.cyframeandroid.parser;

import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.GlobalConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

/**
 * COC相关的函数处理
 * 
 * 
 */
public class COCFunction {

	/**
	 * Set once by the constructor and read by every query method, so a null database makes each
	 * query throw.
	 */
	private FinalDb myDb = null;

	public COCFunction(FinalDb db) {
		myDb = db;
	}

	public List<Map<String, Object>> getArmList() {
		String SQL = GlobalConstant.GET_ARM_LIST;
		return CommonUtils.changeDbModelListToMap(myDb
				.findDbModelListBySQL(SQL));
	}

	public List<Map<String, Object>> getCampList() {
		String SQL = GlobalConstant.GET_CAMP_LIST;
		// The category constant is turned into text by joining it to an empty string, because the
		// bind arguments must be a String array.
		return CommonUtils.changeDbModelListToMap(myDb.findDbModelListBySQL(
				SQL, new String[] { GlobalConstant.CAMP + "" }));
	}

	public List<Map<String, Object>> getWarSetList() {
		String SQL = GlobalConstant.GET_SET_LIST;
		return CommonUtils.changeDbModelListToMap(myDb.findDbModelListBySQL(
				SQL, new String[] { GlobalConstant.WARSET + "" }));
	}

	public List<Map<String, Object>> getDefenseSetList() {
		String SQL = GlobalConstant.GET_SET_LIST;
		return CommonUtils.changeDbModelListToMap(myDb.findDbModelListBySQL(
				SQL, new String[] { GlobalConstant.DEFENSESET + "" }));
	}

	public List<Map<String, Object>> getResourceSetList() {
		String SQL = GlobalConstant.GET_SET_LIST;
		return CommonUtils.changeDbModelListToMap(myDb.findDbModelListBySQL(
				SQL, new String[] { GlobalConstant.RESOURSESET + "" }));
	}

	public List<Map<String, Object>> getOtherSetList() {
		String SQL = GlobalConstant.GET_SET_LIST;
		List<Map<String, Object>> recordList = CommonUtils
				.changeDbModelListToMap(myDb.findDbModelListBySQL(SQL,
						new String[] { GlobalConstant.OTHERSET + "" }));
		// One fixed entry is appended after the database rows, so the list returned is one longer
		// than the query result; its id is OTHERSET itself.
		Map<String, Object> otherItem = new HashMap<String, Object>();
		otherItem
				.put("image_url",
						"http://images.example/2013/coc//2013/05/22/20130522150807273.png");
		otherItem.put("image_text", "装饰品");
		otherItem.put("id", GlobalConstant.OTHERSET);
		recordList.add(otherItem);
		return recordList;
	}

	public List<Map<String, Object>> getDecorationList() {
		String SQL = GlobalConstant.GET_DECOR_LIST;

		return CommonUtils.changeDbModelListToMap(myDb.findDbModelListBySQL(
				SQL, new String[] { GlobalConstant.DECORID + "" }));

	}

	public List<Map<String, Object>> getCardGuideList() {
		String SQL = GlobalConstant.GET_CARDGUIDE_LIST;

		return CommonUtils.changeDbModelListToMap(myDb
				.findDbModelListBySQL(SQL));

	}

	public List<Map<String, Object>> getCardGuideFilterList(String SQL) {

		return CommonUtils.changeDbModelListToMap(myDb
				.findDbModelListBySQL(SQL));

	}

	public List<Map<String, Object>> getCardAttributeList(String type) {
		// type is bound as a parameter; String.valueOf on a null type binds the text "null".
		String SQL = "select * from attribute_remark where attribute_remark.type = ? order by id";
		return CommonUtils.changeDbModelListToMap(myDb
				.findDbModelListBySQL(SQL, new String[] { String.valueOf(type) }));

	}

	public List<Map<String, Object>> getCardDetailsList(String type, int id) {
		// The table name is type plus "_level": type "x" with id 3 gives select * from x_level
		// where x_level.parentid = 3 order by level.
		String SQL = "select * from " + type + "_level where " + type
				+ "_level.parentid = " + id + " order by level";
		return CommonUtils.changeDbModelListToMap(myDb
				.findDbModelListBySQL(SQL));
	}

	public List<Map<String, Object>> getCardMatchControlList(String type, int id) {
		// type names the table directly: type "x" with id 3 gives select * from x where id = 3.
		String SQL = "select * from " + type + " where id = " + id;

		return CommonUtils.changeDbModelListToMap(myDb
				.findDbModelListBySQL(SQL));
	}

}
