/*
 * Result of sending a gift in a room, command 806: a status, the room id, the gift id and localId.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：房间送礼物结果响应消息
 */
public class RoomGiftSendResultRspMsg extends ResponseMessage {

	private byte status;// 操作结果
	private int roomId;// 房间Id
	private int giftId;// 礼物Id
	/**
	 * It mirrors GiftSendResultRspMsg, with roomId taking the place of the receiving user's id.
	 */
	private long localId;// 本地Id，即请求中的 id

	public RoomGiftSendResultRspMsg() {
		setCommand(806);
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

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public long getLocalId() {
		return localId;
	}

	public void setLocalId(long localId) {
		this.localId = localId;
	}
}
