/*
 * Notice that forces the client to exit, command 15, with a type byte and a readable description.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：强制退出通知消息
 */
public class ForceExitRspMsg extends ResponseMessage {

	private byte type;// 退出类型
	private String description;// 说明

	public ForceExitRspMsg() {
		setCommand(15);
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
