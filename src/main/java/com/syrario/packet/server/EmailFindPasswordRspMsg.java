/*
 * Email password-recovery reply holding one status byte, under command code 9; the status stays
 * zero until it is set.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 *   回复包-邮箱找回密码
 * 
 */
public class EmailFindPasswordRspMsg extends ResponseMessage {
	
	//状态
	private byte status;
	
	public EmailFindPasswordRspMsg() {
		super();
		setCommand(9);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}
	
}
