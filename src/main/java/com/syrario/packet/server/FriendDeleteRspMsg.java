/*
 * Result of unfollowing a user, command 408, which pairs the status with the target user id.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：取消关注响应消息
 */
public class FriendDeleteRspMsg extends ResponseMessage {

	private byte status;// 操作结果
	private int destUserId;// 对方用户Id

	public FriendDeleteRspMsg() {
		setCommand(408);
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
