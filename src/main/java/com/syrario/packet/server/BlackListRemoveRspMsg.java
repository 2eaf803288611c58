/*
 * Result of removing a user from the blacklist, command 414, which pairs the status with
 * destUserId so the reply can be matched to the user it concerns.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：移出黑名单响应消息
 */
public class BlackListRemoveRspMsg extends ResponseMessage {

	private byte status;// 操作结果
	private int destUserId;// 被移出的用户Id

	public BlackListRemoveRspMsg() {
		setCommand(414);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getDestUserId() {
		return destUserId;
	}

	public void setDestUserId(int destUserId) {
		this.destUserId = destUserId;
	}
}
