/*
 * Chat-sent acknowledgement carrying the chat log id, under command code 104 set in the
 * constructor; the id stays zero until set.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 *  回复包-发送成功
 * 
 */
public class ChatSendSuccessRspMsg extends ResponseMessage {

	//聊天ID
	private long chatlogId;
	public ChatSendSuccessRspMsg() {
		super();
		setCommand(104);
	}
	public long getChatlogId() {
		return chatlogId;
	}
	public void setChatlogId(long chatlogId) {
		this.chatlogId = chatlogId;
	}
}
