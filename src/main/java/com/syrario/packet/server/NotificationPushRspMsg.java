/*
 * Pushed notification, command 1201, with a type byte and the notification text.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：通知推送消息
 */
public class NotificationPushRspMsg extends ResponseMessage {

	private byte type;// 通知类型
	private String content;// 通知内容

	public NotificationPushRspMsg() {
		setCommand(1201);
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
