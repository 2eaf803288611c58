/*
 * Result of changing room details, command 710, with a status byte and the room id.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：房间信息修改响应消息
 */
public class RoomInfoModifyRspMsg extends ResponseMessage {

	private byte status;// 操作结果
	private int roomId;// 房间Id

	public RoomInfoModifyRspMsg() {
		setCommand(710);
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
}
