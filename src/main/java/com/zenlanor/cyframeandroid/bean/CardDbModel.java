/*
 * Mutable holder for one card record: an int id, level, quality and parent id, a name, and a long
 * run of stat fields kept as raw Strings. Nothing here parses, validates or converts those
 * strings, so any numeric work on them is left to the caller, and a field that is never set stays
 * null. The int fields default to 0, so an unset parentId cannot be told apart from one set to 0.
 * Each getter and setter reads or writes one field directly, and toString dumps all fields in
 * declaration order.
 */
package com.zenlanor.cyframeandroid.bean;

public class CardDbModel {

	/**
	 * Defaults to 0, like the other three int fields, until setId is called.
	 */
	private int id;
	private String name;
	private int level;
	private int quality;
	/**
	 * Plain int; nothing in this class checks that it refers to another record.
	 */
	private int parentId;
	/**
	 * From here on every stat is a String, so a value such as "12.5" or an empty string is stored
	 * exactly as given. Comparing two of them orders by text, not by number: for example, "9"
	 * sorts after "10".
	 */
	private String hitpoints;
	private String damagepersecond;
	private String damage;
	private String deathdamage;
	private String attackspeed;
	private String object;
	private String movespeed;
	private String spawnspeed;
	private String areadamage;
	private String range;
	private String loadtime;
	private String quantity;
	private String summonlevel;
	private String shiedhitpoints;
	/**
	 * Five sibling slots, newfirst through newfifth, each an independent String with its own
	 * getter and setter; nothing here ties them together or orders them.
	 */
	private String newfirst;
	private String newsecond;
	private String newthird;
	private String newfourth;
	private String newfifth;
	private String damagespecial;
	private String prodctionspeed;
	private String lifetime;
	private String damagefortower;
	private String duration;
	private String radius;
	/**
	 * The four mirror fields are independent Strings like the rest; inside this class none of them
	 * depends on quality or level.
	 */
	private String commonmirror;
	private String raremirror;
	private String epicmirror;
	private String legendmirror;

	/**
	 * Getters return the stored value directly; for the String fields that value is null until the
	 * matching setter runs.
	 */
	public int getId() {
		return id;
	}

	/**
	 * Setters overwrite without checks, so a zero or negative id is kept as is.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * No range is enforced on level or quality here; any int, including a negative one, is stored.
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getHitpoints() {
		return hitpoints;
	}

	public void setHitpoints(String hitpoints) {
		this.hitpoints = hitpoints;
	}

	public String getDamagepersecond() {
		return damagepersecond;
	}

	public void setDamagepersecond(String damagepersecond) {
		this.damagepersecond = damagepersecond;
	}

	public String getDamage() {
		return damage;
	}

	public void setDamage(String damage) {
		this.damage = damage;
	}

	public String getDeathdamage() {
		return deathdamage;
	}

	public void setDeathdamage(String deathdamage) {
		this.deathdamage = deathdamage;
	}

	public String getAttackspeed() {
		return attackspeed;
	}

	public void setAttackspeed(String attackspeed) {
		this.attackspeed = attackspeed;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public String getMovespeed() {
		return movespeed;
	}

	public void setMovespeed(String movespeed) {
		this.movespeed = movespeed;
	}

	public String getSpawnspeed() {
		return spawnspeed;
	}

	public void setSpawnspeed(String spawnspeed) {
		this.spawnspeed = spawnspeed;
	}

	public String getAreadamage() {
		return areadamage;
	}

	public void setAreadamage(String areadamage) {
		this.areadamage = areadamage;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getLoadtime() {
		return loadtime;
	}

	public void setLoadtime(String loadtime) {
		this.loadtime = loadtime;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getSummonlevel() {
		return summonlevel;
	}

	public void setSummonlevel(String summonlevel) {
		this.summonlevel = summonlevel;
	}

	public String getShiedhitpoints() {
		return shiedhitpoints;
	}

	public void setShiedhitpoints(String shiedhitpoints) {
		this.shiedhitpoints = shiedhitpoints;
	}

	public String getNewfirst() {
		return newfirst;
	}

	public void setNewfirst(String newfirst) {
		this.newfirst = newfirst;
	}

	public String getNewsecond() {
		return newsecond;
	}

	public void setNewsecond(String newsecond) {
		this.newsecond = newsecond;
	}

	public String getNewthird() {
		return newthird;
	}

	public void setNewthird(String newthird) {
		this.newthird = newthird;
	}

	public String getNewfourth() {
		return newfourth;
	}

	public void setNewfourth(String newfourth) {
		this.newfourth = newfourth;
	}

	public String getNewfifth() {
		return newfifth;
	}

	public void setNewfifth(String newfifth) {
		this.newfifth = newfifth;
	}

	public String getDamagespecial() {
		return damagespecial;
	}

	public void setDamagespecial(String damagespecial) {
		this.damagespecial = damagespecial;
	}

	public String getProdctionspeed() {
		return prodctionspeed;
	}

	public void setProdctionspeed(String prodctionspeed) {
		this.prodctionspeed = prodctionspeed;
	}

	public String getLifetime() {
		return lifetime;
	}

	public void setLifetime(String lifetime) {
		this.lifetime = lifetime;
	}

	public String getDamagefortower() {
		return damagefortower;
	}

	public void setDamagefortower(String damagefortower) {
		this.damagefortower = damagefortower;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getRadius() {
		return radius;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	public String getCommonmirror() {
		return commonmirror;
	}

	public void setCommonmirror(String commonmirror) {
		this.commonmirror = commonmirror;
	}

	public String getRaremirror() {
		return raremirror;
	}

	public void setRaremirror(String raremirror) {
		this.raremirror = raremirror;
	}

	public String getEpicmirror() {
		return epicmirror;
	}

	public void setEpicmirror(String epicmirror) {
		this.epicmirror = epicmirror;
	}

	public String getLegendmirror() {
		return legendmirror;
	}

	public void setLegendmirror(String legendmirror) {
		this.legendmirror = legendmirror;
	}

	@Override
	public String toString() {
		return "CardDbModel [id=" + id + ", name=" + name + ", level=" + level
				+ ", quality=" + quality + ", parentId=" + parentId
				+ ", hitpoints=" + hitpoints + ", damagepersecond="
				+ damagepersecond + ", damage=" + damage + ", deathdamage="
				+ deathdamage + ", attackspeed=" + attackspeed + ", object="
				+ object + ", movespeed=" + movespeed + ", spawnspeed="
				+ spawnspeed + ", areadamage=" + areadamage + ", range="
				+ range + ", loadtime=" + loadtime + ", quantity=" + quantity
				+ ", summonlevel=" + summonlevel + ", shiedhitpoints="
				+ shiedhitpoints + ", newfirst=" + newfirst + ", newsecond="
				+ newsecond + ", newthird=" + newthird + ", newfourth="
				+ newfourth + ", newfifth=" + newfifth + ", damagespecial="
				+ damagespecial + ", prodctionspeed=" + prodctionspeed
				+ ", lifetime=" + lifetime + ", damagefortower="
				+ damagefortower + ", duration=" + duration + ", radius="
				+ radius + ", commonmirror=" + commonmirror + ", raremirror="
				+ raremirror + ", epicmirror=" + epicmirror + ", legendmirror="
				+ legendmirror + "]";
	}

}
