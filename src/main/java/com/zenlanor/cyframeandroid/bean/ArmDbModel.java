/*
 * Mutable holder pairing an untyped upper list with a typed list of SwitchImageTextBean entries,
 * plus two icon strings. Both lists start empty, so the getters return a non-null list until a
 * setter replaces it.
 */
package com.zenlanor.cyframeandroid.bean;

import java.util.ArrayList;
import java.util.List;

public class ArmDbModel {
	private List<Object> upData = new ArrayList<Object>();
	private List<SwitchImageTextBean> downData = new ArrayList<SwitchImageTextBean>();
	private String icon;
	private String iconText;

	public List<Object> getUpData() {
		return upData;
	}

	public void setUpData(List<Object> upData) {
		this.upData = upData;
	}

	public List<SwitchImageTextBean> getDownData() {
		return downData;
	}

	public void setDownData(List<SwitchImageTextBean> downData) {
		this.downData = downData;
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

	@Override
	public String toString() {
		return "ArmDbModel [upData=" + upData + ", downData=" + downData
				+ ", icon=" + icon + ", iconText=" + iconText + "]";
	}

}
