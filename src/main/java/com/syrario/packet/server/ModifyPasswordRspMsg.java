/*
 * Carries a one-byte operation result back to the client; the constructor tags every instance with
 * command code 508.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：修改密码响应消息
 */
public class ModifyPasswordRspMsg extends ResponseMessage {
	
	private byte status;// 操作结果

	public ModifyPasswordRspMsg() {
		setCommand(508);
	}
	
	public int getStatus() {
		return status;
	}
	public void setStatus(byte status) {
		this.status = status;
	}

}
