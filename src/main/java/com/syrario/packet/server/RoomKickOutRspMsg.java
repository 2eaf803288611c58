/*
 * Tells a client it was removed from a room, carrying the room id and the room master's id and
 * name; each value is set through its setter after the constructor fixes the command code.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：被踢出房间通知消息
 */
public class RoomKickOutRspMsg extends ResponseMessage {

	private int roomId;// 房间Id
	private int masterId;// 房主Id
	private String masterName;// 房主名

	public RoomKickOutRspMsg() {
		setCommand(715);
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public int getMasterId() {
		return masterId;
	}

	public void setMasterId(int masterId) {
		this.masterId = masterId;
	}

	public String getMasterName() {
		return masterName;
	}

	public void setMasterName(String masterName) {
		this.masterName = masterName;
	}
}
