/*
 * Full description of one room, command 712. It holds the id and version, the category, the
 * current and maximum head count, the activity state, the actor and owner, the name, the stream
 * address, the avatar, the description and a time. toString prints all thirteen fields in the
 * order they are declared, for logging.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：房间信息响应消息
 */
public class RoomInfoRspMsg extends ResponseMessage {

	private int roomId;// 房间Id
	/**
	 * version is a short, so it holds values from -32768 to 32767.
	 */
	private short version;// 版本
	private int categoryId;// 类别Id
	/**
	 * currentNum and maxNum are stored as given, and nothing here compares them.
	 */
	private int currentNum;// 当前人数
	private int maxNum;// 最大人数
	private byte actStatus;// 活动状态
	private int actorId;// 主播Id
	/**
	 * masterId is a String while roomId and actorId are ints, so compare it as text.
	 */
	private String masterId;// 房主Id(字符串)
	private String name;// 房间名
	private String liveUrl;// 直播地址
	private String avatar;// 房间头像
	private String description;// 房间描述
	private long time;// 时间

	public RoomInfoRspMsg() {
		setCommand(712);
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public short getVersion() {
		return version;
	}

	public void setVersion(short version) {
		this.version = version;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getCurrentNum() {
		return currentNum;
	}

	public void setCurrentNum(int currentNum) {
		this.currentNum = currentNum;
	}

	public int getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public byte getActStatus() {
		return actStatus;
	}

	public void setActStatus(byte actStatus) {
		this.actStatus = actStatus;
	}

	public int getActorId() {
		return actorId;
	}

	public void setActorId(int actorId) {
		this.actorId = actorId;
	}

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public String toString() {
		// Each label is followed by the raw value. Null strings print as the word null, and the
		// byte and short fields print as decimal numbers.
		StringBuffer buffer = new StringBuffer();
		buffer.append("roomId:").append(roomId);
		buffer.append(" version:").append(version);
		buffer.append(" categoryId:").append(categoryId);
		buffer.append(" currentNum:").append(currentNum);
		buffer.append(" maxNum:").append(maxNum);
		buffer.append(" actStatus:").append(actStatus);
		buffer.append(" actorId:").append(actorId);
		buffer.append(" masterId:").append(masterId);
		buffer.append(" name:").append(name);
		buffer.append(" liveUrl:").append(liveUrl);
		buffer.append(" avatar:").append(avatar);
		buffer.append(" description:").append(description);
		// time is printed as its raw long value, not as a formatted date.
		buffer.append(" time:").append(time);
		return buffer.toString();
	}
}
