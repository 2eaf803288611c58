/*
 * Reports the result of giving a gift to a share: a status byte, the share id, the gift id and a
 * local id, under command code 822.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：分享礼物响应消息
 */
public class ShareGiftRspMsg extends ResponseMessage {
	
	private byte status;// 操作结果
	private int shareId;// 分享Id
	private int giftId;// 礼物Id
	/**
	 * The only long field; the share and gift ids are ints.
	 */
	private long localId;// 本地Id

	public ShareGiftRspMsg() {
		setCommand(822);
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

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public long getLocalId() {
		return localId;
	}

	public void setLocalId(long localId) {
		this.localId = localId;
	}
	
	

	
	
	

}
