/*
 * Message with no body of its own; it only sets command code 20.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：连接成功响应消息
 */
public class ServerConnectRspMsg extends ResponseMessage {

	public ServerConnectRspMsg() {
		setCommand(20);
	}
}
