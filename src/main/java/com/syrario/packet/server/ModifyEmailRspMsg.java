/*
 * Result of changing the email, command 517, with a status byte and the new address.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：修改邮箱响应消息
 */
public class ModifyEmailRspMsg extends ResponseMessage {

	private byte status;// 操作结果
	private String email;// 新邮箱

	public ModifyEmailRspMsg() {
		setCommand(517);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
