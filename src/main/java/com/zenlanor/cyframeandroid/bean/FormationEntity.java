/*
 * Carries one formation as plain fields that serve both as table columns and as the simulator's
 * input. The type value tells a favourite from one of this user's own saves. formationId,
 * contentUrl, commentCount and topicId describe the server's copy of the formation. Being
 * Serializable, a whole formation can be written into an Intent or Bundle.
 */
package com.zenlanor.cyframeandroid.bean;

import java.io.Serializable;

/**
 * A formation: saved by the simulator (type 2), kept as a favourite (type 1), or one of the server's
 * shared formations handed to the simulator. Stored in ExtraDBUtil's database; the FinalDb makes its
 * table from this class, with id as the primary key.
 */
public class FormationEntity implements Serializable {
	/**
	 * A fixed value keeps serialized copies readable after compatible changes to the fields;
	 * changing it makes older serialized copies fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * As the primary key it must differ between rows; a new entity holds 0 until it is given one.
	 */
	private int id;
	private String name;
	/**
	 * Stored as text; CommonUtils.parseStringToDate can turn such a string into milliseconds when
	 * a number is needed.
	 */
	private String createTime;
	private String jsData;
	private String imageUrl;
	/** 1 favourite, 2 saved by me. */
	private int type;
	private int level;
	/** The server id of a favourite. */
	private int formationId;
	private String contentUrl;
	private int commentCount;
	/**
	 * Unlike formationId this id is text, so a number arriving for it must be turned into a String
	 * first.
	 */
	private String topicId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getJsData() {
		return jsData;
	}

	public void setJsData(String jsData) {
		this.jsData = jsData;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getFormationId() {
		return formationId;
	}

	public void setFormationId(int formationId) {
		this.formationId = formationId;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
}
