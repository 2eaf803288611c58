/*
 * Result of sending a gift to a user, command 803: a status, the receiving user's id, the gift id
 * and localId.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：送礼物结果响应消息
 */
public class GiftSendResultRspMsg extends ResponseMessage {

	private byte status;// 操作结果
	private int userId;// 收礼用户Id
	private int giftId;// 礼物Id
	/**
	 * RoomGiftSendResultRspMsg has the same shape, with a room id in place of userId and command
	 * 806.
	 */
	private long localId;// 本地Id，即请求中的 localId

	public GiftSendResultRspMsg() {
		setCommand(803);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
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
