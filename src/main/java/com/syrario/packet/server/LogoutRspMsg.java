/*
 * Logout reply holding one status byte, under command code 11; the status stays zero until it is
 * set.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 回复包-注销
 * 
 */
public class LogoutRspMsg extends ResponseMessage {
	// 状态
	private byte status;
	
	public LogoutRspMsg() {
		super();
		setCommand(11);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}
	
}
