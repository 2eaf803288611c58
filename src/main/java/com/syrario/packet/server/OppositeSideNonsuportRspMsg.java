/*
 * Reports that the other user does not support a given message, carrying that message's command,
 * the other user's id and the request body as raw bytes, under command code 302.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：不支持给对方发送指定消息返回消息
 */
public class OppositeSideNonsuportRspMsg extends ResponseMessage {
	
	private short destCommand;// 消息头
	private int destUserId;// 对方用户Id
	/**
	 * The setter keeps the array reference it is given, so caller and message share one array.
	 */
	private byte[] data;// 请求消息正文

	public OppositeSideNonsuportRspMsg() {
		setCommand(302);
	}

	public short getDestCommand() {
		return destCommand;
	}

	public void setDestCommand(short destCommand) {
		this.destCommand = destCommand;
	}

	public int getDestUserId() {
		return destUserId;
	}

	public void setDestUserId(int destUserId) {
		this.destUserId = destUserId;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
	

	
	
	
	
	
	

	

}
