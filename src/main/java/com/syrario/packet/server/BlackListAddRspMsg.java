/*
 * Result of adding a user to the blacklist, command 412, which pairs the status with destUserId so
 * the reply can be matched to the user it concerns.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：添加黑名单响应消息
 */
public class BlackListAddRspMsg extends ResponseMessage {

	private byte status;// 操作结果
	private int destUserId;// 被拉黑的用户Id

	public BlackListAddRspMsg() {
		setCommand(412);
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
