/*
 * Response for fetching offline messages, tagged with command code 106, whose only payload is a
 * long start id.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：取得离线消息响应消息
 */
public class OfflineMessageRspMsg extends ResponseMessage {
	
	private long startId;// 起始Id

	public OfflineMessageRspMsg() {
		setCommand(106);
	}
	
	public long getStartId() {
		return startId;
	}
	public void setStartId(long startId) {
		this.startId = startId;
	}
	
	
	
	
	
	

	

}
