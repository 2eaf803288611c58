/*
 * Call-connected reply for the calling side, holding a call id and source user id; the constructor
 * only sets command code 207, and both fields stay zero until their setters run.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 视音/互动-呼叫接通-回复包（主叫端）
 * 
 */
public class CallAcceptRspMsg extends ResponseMessage {
	
	//呼叫ID
	private long callId;
	
	//源用户ID
	private int sourceUserId;
	
	public CallAcceptRspMsg() {
		super();
		setCommand(207);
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
