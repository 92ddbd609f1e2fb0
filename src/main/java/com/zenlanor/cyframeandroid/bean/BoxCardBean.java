/*
 * Holds one card from a simulated box opening as plain mutable fields, with toString giving a
 * one-line summary of it.
 */
package com.zenlanor.cyframeandroid.bean;

/**
 * One card of a simulated box opening: its name, picture, quality (1 common .. 4 legendary) and
 * how many copies the box gave.
 */
public class BoxCardBean {

	private String name;
	private String img;
	private int quality;
	private int count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String toString() {
		// A card named Knight with count 3 and quality 2 prints as "Knight x3 (quality 2)"; a name
		// never set prints as "null".
		return name + " x" + count + " (quality " + quality + ")";
	}
}
