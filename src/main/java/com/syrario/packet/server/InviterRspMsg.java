/*
 * Result of entering an inviter, command 527, with a status byte and the inviter's user id.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：填写邀请人响应消息
 */
public class InviterRspMsg extends ResponseMessage {

	private byte status;// 操作结果
	private int inviterId;// 邀请人用户Id

	public InviterRspMsg() {
		setCommand(527);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getInviterId() {
		return inviterId;
	}

	public void setInviterId(int inviterId) {
		this.inviterId = inviterId;
	}
}
