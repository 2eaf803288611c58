/*
 * Connection-status reply for a call: the constructor sets command code 209, and the call id,
 * source user id and status byte are filled in later through setters. The status value is stored
 * without any check, and unset fields stay zero.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 回复包-连接状态
 * 
 */
public class CallConnectStatusRspMsg extends ResponseMessage {

	// 呼叫ID
	private long callId;

	// 源用户ID
	private int sourceUserId;

	// 连接状态
	private byte status;

	public CallConnectStatusRspMsg() {
		super();
		setCommand(209);
	}

	public int getSourceUserId() {
		return sourceUserId;
	}

	public void setSourceUserId(int sourceUserId) {
		this.sourceUserId = sourceUserId;
	}

	public long getCallId() {
		return callId;
	}

	public void setCallId(long callId) {
		this.callId = callId;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

}
