/*
 * Mutable holder for three parallel levels (first, second, three), each an untyped list with its
 * own int type and name, plus count, level, click id and icon strings. The lists start empty and
 * the type fields start at -1, so a level whose type was never set can be told apart from one set
 * to zero or higher. Setters store the given list reference without copying it, so a caller that
 * keeps the list can still change what this object holds.
 */
package com.zenlanor.cyframeandroid.bean;

import java.util.ArrayList;
import java.util.List;

public class CampDbModel {
	private List<Object> first = new ArrayList<Object>();
	/**
	 * -1 marks an unset type; secondType and threeType use the same default.
	 */
	private int firstType = -1;
	private String firstName;
	// 二级结构
	private List<Object> second = new ArrayList<Object>();
	private int secondType = -1;
	private String secondName;
	// 三级
	private List<Object> three = new ArrayList<Object>();
	private int threeType = -1;
	private String threeName;
	// 其他信息
	private String createCount;
	private String maxLevel;

	/**
	 * Stays null until setOnclickId is called; nothing else in this class assigns it.
	 */
	private String onclickId = null;

	private String icon;
	private String iconText;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getSecondName() {
		return secondName;
	}

	public void setSecondName(String secondName) {
		this.secondName = secondName;
	}

	public String getThreeName() {
		return threeName;
	}

	public void setThreeName(String threeName) {
		this.threeName = threeName;
	}

	public String getOnclickId() {
		return onclickId;
	}

	public void setOnclickId(String onclickId) {
		this.onclickId = onclickId;
	}

	public int getFirstType() {
		return firstType;
	}

	public void setFirstType(int firstType) {
		this.firstType = firstType;
	}

	public int getSecondType() {
		return secondType;
	}

	public void setSecondType(int secondType) {
		this.secondType = secondType;
	}

	public int getThreeType() {
		return threeType;
	}

	public void setThreeType(int threeType) {
		this.threeType = threeType;
	}

	public List<Object> getFirst() {
		return first;
	}

	/**
	 * Passing null replaces the empty default, after which getFirst returns null; setSecond and
	 * setThree behave the same way.
	 */
	public void setFirst(List<Object> first) {
		this.first = first;
	}

	public String getCreateCount() {
		return createCount;
	}

	public void setCreateCount(String createCount) {
		this.createCount = createCount;
	}

	public String getMaxLevel() {
		return maxLevel;
	}

	public void setMaxLevel(String maxLevel) {
		this.maxLevel = maxLevel;
	}

	public List<Object> getSecond() {
		return second;
	}

	public void setSecond(List<Object> second) {
		this.second = second;
	}

	public List<Object> getThree() {
		return three;
	}

	public void setThree(List<Object> three) {
		this.three = three;
	}

	@Override
	public String toString() {
		return "CampDbModel [first=" + first + ", firstType=" + firstType
				+ ", firstName=" + firstName + ", second=" + second
				+ ", secondType=" + secondType + ", secondName=" + secondName
				+ ", three=" + three + ", threeType=" + threeType
				+ ", threeName=" + threeName + ", createCount=" + createCount
				+ ", maxLevel=" + maxLevel + ", onclickId=" + onclickId
				+ ", icon=" + icon + ", iconText=" + iconText + "]";
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIconText() {
		return iconText;
	}

	public void setIconText(String iconText) {
		this.iconText = iconText;
	}

}
