/*
 * Reply that a friend request was passed, command 418, with a status byte and the other user's id.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：好友添加通过响应消息
 */
public class FriendAddPassedRspMsg extends ResponseMessage {

	private byte status;// 操作结果
	private int userId;// 对方用户Id

	public FriendAddPassedRspMsg() {
		setCommand(418);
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
}
