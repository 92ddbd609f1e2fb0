/*
 * Carries the two values of one praise reply as plain mutable fields.
 */
package com.zenlanor.cyframeandroid.bean;

/**
 * A praise reply: the formation's new praise count (0 when refused) and the server's message.
 */
public class PraiseBean {
	/**
	 * Holds 0 until set, the same value a refused praise gives.
	 */
	private int count;
	private String message;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
