/*
 * Phone-number verification reply holding one status byte, under command code 513; the status
 * stays zero until it is set.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 *   回复包-手机号验证
 * 
 */
public class MobileVerifyRspMsg extends ResponseMessage {

	//状态
	private byte status;

	public MobileVerifyRspMsg() {
		super();
		setCommand(513);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}
	
}
