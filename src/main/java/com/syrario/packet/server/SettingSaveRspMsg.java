/*
 * Carries the one-byte result of saving settings, with command code 504 set by the constructor.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：设定保存响应消息
 */
public class SettingSaveRspMsg extends ResponseMessage {
	
	private byte status;// 操作结果

	public SettingSaveRspMsg() {
		setCommand(504);
	}

	public byte getStatus() {
		return status;
	}
	public void setStatus(byte status) {
		this.status = status;
	}
}
