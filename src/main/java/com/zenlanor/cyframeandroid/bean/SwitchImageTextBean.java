/*
 * Holds one row's label, text, icon and a flag as mutable fields with non-null defaults.
 */
package com.zenlanor.cyframeandroid.bean;

/**
 * A labelled value with an optional icon: type is a drawable id, -1 when there is none.
 */
public class SwitchImageTextBean {
	/**
	 * Starting at "" means an untouched label or content reads as empty text rather than null.
	 */
	private String titleName = "";
	private String content = "";
	private int type = -1;
	/**
	 * False until set; nothing in this class reads it.
	 */
	private boolean showBase;

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isShowBase() {
		return showBase;
	}

	public void setShowBase(boolean showBase) {
		this.showBase = showBase;
	}
}
