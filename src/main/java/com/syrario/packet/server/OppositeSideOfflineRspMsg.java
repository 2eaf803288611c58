/*
 * Reports that the other user is offline, carrying the original message's command, the other
 * user's id and the request body bytes; the constructor sets command code 301.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：对方离线响应消息
 */
public class OppositeSideOfflineRspMsg extends ResponseMessage {
	
	private short destCommand;// 消息头
	private int destUserId;// 对方用户Id
	/**
	 * Stored and returned by reference, so the caller and this message share one array.
	 */
	private byte[] data;// 请求消息正文

	public OppositeSideOfflineRspMsg() {
		setCommand(301);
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
