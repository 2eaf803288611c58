/*
 * Reports the result of changing a room's avatar: a status byte, the room id and the new avatar
 * address, filled in through setters after construction.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：设置房间头像响应消息
 */
public class RoomLogoSettingRspMsg extends ResponseMessage {

	private byte status;// 操作结果
	private int roomId;// 房间Id
	private String avatarUrl;// 头像地址

	public RoomLogoSettingRspMsg() {
		// The command code is fixed per message class, and none of this class's setters changes
		// it.
		setCommand(708);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
}
