/*
 * Answers a share-deletion request with a status byte and the id of the share concerned, under a
 * command code set in the constructor.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：删除分享响应消息
 */
public class ShareDeleteRspMsg extends ResponseMessage {

	private byte status;// 操作结果
	private int shareId;// 分享Id

	public ShareDeleteRspMsg() {
		setCommand(1306);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getShareId() {
		return shareId;
	}

	public void setShareId(int shareId) {
		this.shareId = shareId;
	}
}
