/*
 * Holds the result of setting an avatar: a status byte, a source type byte and the avatar address.
 * The constructor tags the message with command 502, and each field keeps its Java default (0 or
 * null) until its setter is called.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：设置头像响应消息
 */
public class AvatarSetRspMsg extends ResponseMessage {

	private byte status;// 操作结果
	private byte type;// 1-自己服务器的图片 2-第三方图片
	private String avatar;// 头像地址

	public AvatarSetRspMsg() {
		setCommand(502);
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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
