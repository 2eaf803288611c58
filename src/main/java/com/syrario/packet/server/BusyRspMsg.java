/*
 * Busy reply for a call, holding a call id and source user id; the constructor only sets command
 * code 213, and both fields stay zero until set.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

public class BusyRspMsg extends ResponseMessage {
	
	//呼叫ID
	private long callId;
	
	//源用户ID
	private int sourceUserId;
	
	public BusyRspMsg() {
		super();
		setCommand(213);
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
