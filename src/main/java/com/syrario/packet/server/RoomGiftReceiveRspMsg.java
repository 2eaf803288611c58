/*
 * Adds roomId to the gift notice and changes its command to 805 after the parent constructor has
 * set 802.
 */
package com.syrario.packet.server;

/**
 * 
 * 功能：房间收到礼物通知消息：一对一收礼的字段，加上房间Id
 */
public class RoomGiftReceiveRspMsg extends GiftReceiveRspMsg {

	private int roomId;// 房间Id

	public RoomGiftReceiveRspMsg() {
		setCommand(805);
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
}
