/*
 * Holds one team's list entry as text and carries it whole to the detail screen through Java
 * serialization. peopleNum and requireMedal stay Strings, so nothing here parses or checks them.
 */
package com.zenlanor.cyframeandroid.bean;

import java.io.Serializable;

/**
 * 战队信息: one row of the team list, handed to TeamDetailActivity.
 */
public class TeamBean implements Serializable {

	/**
	 * Fixed, so a serialized TeamBean keeps loading after compatible changes to its fields.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String peopleNum;
	/**
	 * Kept as text; comparing it with a player's medal count needs parsing first, for example
	 * through StringUtils.DoubleParseInt.
	 */
	private String requireMedal;
	private String tag;
	private String remark;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(String peopleNum) {
		this.peopleNum = peopleNum;
	}

	public String getRequireMedal() {
		return requireMedal;
	}

	public void setRequireMedal(String requireMedal) {
		this.requireMedal = requireMedal;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
