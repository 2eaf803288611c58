package com.syrario.pojo;

import com.syrario.util.StringUtils;

/**
 * Declared final, so it cannot be subclassed. Every field starts at its zero default or null until
 * set.
 */
public final class RoomInfo {
	private int roomId;

	/**
	 * A short holds -32768 to 32767, so a larger version value would wrap when cast into it.
	 */
	private short version;

	private int categoryId;

	private int inNum;

	private int maxNum;

	private byte actStatus; // 活动状态（0:未开始，1:开始，2：结束)

	private int actorId;// 授课id

	/**
	 * Kept as a String even though actorId is an int, so the two are not interchangeable without
	 * conversion.
	 */
	private String masterId;// userId 授课

	private String roomName;// 房间名称

	private String liveurl;// 直播url

	private String avatar;// 房间图标

	private String description;// 房间描述

	/** 数据是否从本地读取时间 */
	private long time;

	private long lastSyncTime;
	/**
	 * @return the roomId
	 */
	public int getRoomId() {
		return roomId;
	}

	/**
	 * @param roomId
	 *            the roomId to set
	 */
	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	/**
	 * @return the version
	 */
	public short getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(short version) {
		this.version = version;
	}

	/**
	 * @return the categoryId
	 */
	public int getCategoryId() {
		return categoryId;
	}

	/**
	 * @param categoryId
	 *            the categoryId to set
	 */
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * @return the inNum
	 */
	public int getInNum() {
		return inNum;
	}

	/**
	 * @param inNum
	 *            the inNum to set
	 */
	public void setInNum(int inNum) {
		this.inNum = inNum;
	}

	/**
	 * @return the maxNum
	 */
	public int getMaxNum() {
		return maxNum;
	}

	/**
	 * @param maxNum
	 *            the maxNum to set
	 */
	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	/**
	 * @return the actStatus
	 */
	public byte getActStatus() {
		return actStatus;
	}

	/**
	 * @param actStatus
	 *            the actStatus to set
	 */
	public void setActStatus(byte actStatus) {
		this.actStatus = actStatus;
	}

	/**
	 * @return the actorId
	 */
	public int getActorId() {
		return actorId;
	}

	/**
	 * @param actorId
	 *            the actorId to set
	 */
	public void setActorId(int actorId) {
		this.actorId = actorId;
	}

	/**
	 * @return the masterId
	 */
	public String getMasterId() {
		return masterId;
	}

	/**
	 * @param masterId
	 *            the masterId to set
	 */
	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	/**
	 * @return the roomName
	 */
	public String getRoomName() {
		// The room id is returned as text when StringUtils.isEmpty reports the stored name as
		// empty. For example, roomId 42 with no name gives "42". So this getter can differ from
		// what setRoomName stored.
		return StringUtils.isEmpty(roomName) ? String.valueOf(roomId)
				: roomName;
	}

	/**
	 * @param roomName
	 *            the roomName to set
	 */
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	/**
	 * @return the liveurl
	 */
	public String getLiveurl() {
		return liveurl;
	}

	/**
	 * @param liveurl
	 *            the liveurl to set
	 */
	public void setLiveurl(String liveurl) {
		this.liveurl = liveurl;
	}

	/**
	 * @return the avatar
	 */
	public String getAvatar() {
		return avatar;
	}

	/**
	 * @param avatar
	 *            the avatar to set
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public long getLastSyncTime() {
		return lastSyncTime;
	}

	public void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	/**
	 * @return the time
	 */
	public long getTime() {
		return time;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(long time) {
		this.time = time;
	}

}
