/*
 * Holds one player's list entry as text fields and carries it whole to the detail screen through
 * Java serialization. Every value, counts included, stays a String, so nothing here is parsed or
 * checked.
 */
package com.zenlanor.cyframeandroid.bean;

import java.io.Serializable;

/**
 * 玩家信息: one row of the player list, handed to PlayerDetialActivity.
 */
public class PlayerBean implements Serializable {

	/**
	 * Fixed, so a serialized PlayerBean keeps loading after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String nickname;
	/**
	 * A count kept as text; a caller that needs arithmetic must parse it itself.
	 */
	private String medalNum;
	private String qq;
	private String command;
	private String remark;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMedalNum() {
		return medalNum;
	}

	public void setMedalNum(String medalNum) {
		this.medalNum = medalNum;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
