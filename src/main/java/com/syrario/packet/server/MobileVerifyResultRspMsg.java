/*
 * Result of mobile verification, command 515, with a status byte and the phone number it concerns.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：手机验证结果响应消息
 */
public class MobileVerifyResultRspMsg extends ResponseMessage {

	private byte status;// 操作结果
	private String mobile;// 手机号

	public MobileVerifyResultRspMsg() {
		setCommand(515);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
