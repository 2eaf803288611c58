/*
 * Notice tagged with command 305 that carries a user id together with a type byte and an event
 * byte. This class stores those bytes as given and gives them no meaning.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：碰一碰拦截通知消息
 */
public class BumpInterceptRspMsg extends ResponseMessage {

	private int userId;// 用户Id
	private byte type;// 类型
	private byte event;// 事件

	public BumpInterceptRspMsg() {
		setCommand(305);
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte getEvent() {
		return event;
	}

	public void setEvent(byte event) {
		this.event = event;
	}
}
