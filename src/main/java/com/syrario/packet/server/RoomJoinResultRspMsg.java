/*
 * Reports the outcome of joining a room: the room number, a join status byte, an activity status
 * byte and a live-stream address, sent under command code 702.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：加入房间结果响应消息
 */
public class RoomJoinResultRspMsg extends ResponseMessage {
	
	private int roomId;// 房间号
	private byte status;// 加入房间结果
	private byte actStatus;// 活动状态
	/**
	 * Null unless setLiveUrl is called; nothing here fills in a default.
	 */
	private String liveUrl;// 直播地址

	public RoomJoinResultRspMsg() {
		setCommand(702);
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public byte getActStatus() {
		return actStatus;
	}

	public void setActStatus(byte actStatus) {
		this.actStatus = actStatus;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

}
