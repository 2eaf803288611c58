/*
 * Answers a realize-list query with just a share id, tagged with command code 1325 at
 * construction.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：实现清单查询响应消息
 */
public class RealizeListMonitoringRspMsg extends ResponseMessage {
	
	private int shareId;// 分享Id

	public RealizeListMonitoringRspMsg() {
		setCommand(1325);
	}

	public int getShareId() {
		return shareId;
	}

	public void setShareId(int shareId) {
		this.shareId = shareId;
	}

	
	
	

}
