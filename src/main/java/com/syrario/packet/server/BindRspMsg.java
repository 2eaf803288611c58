/*
 * Holds the result of binding a third-party account, tagged with command 26: the status, the
 * account type and the account id.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：绑定第三方账号响应消息
 */
public class BindRspMsg extends ResponseMessage {

	private byte status;// 操作结果
	private byte type;// 1=微信 2=微博 3=QQ
	/**
	 * The id is stored as text rather than as a number, so compare it as a string.
	 */
	private String id;// 第三方账号Id

	public BindRspMsg() {
		setCommand(26);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
