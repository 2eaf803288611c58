/*
 * Phone password-recovery reply holding one status byte, under command code 7; the status stays
 * zero until it is set.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 *   回复包-手机找回密码
 * 
 */
public class MobileFindPasswordRspMsg extends ResponseMessage {
	//状态
	private byte status;
	
	public MobileFindPasswordRspMsg() {
		super();
		setCommand(7);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}
	
}
