/*
 * Hang-up reply for a call, holding a call id and source user id; the constructor only sets
 * command code 211, and both fields stay zero until set.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 视音/互动-呼叫-挂机回复包
 * 
 */
public class CallHangupRspMsg extends ResponseMessage {

	// 呼叫ID
	private long callId;

	// 源用户ID
	private int sourceUserId;

	public CallHangupRspMsg() {
		super();
		setCommand(211);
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

}
