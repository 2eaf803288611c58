/*
 * Answers a comment posted on a share with a status byte, the share id, a local id and the comment
 * id, tagged with command code 1314.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：分享点评响应消息
 */
public class ShareCommentRspMsg extends ResponseMessage {
	
	private byte status;// 操作结果
	private int shareId;// 分享Id
	/**
	 * Kept as a long, while shareId and commentId are ints.
	 */
	private long localId;// 本地Id
	private int commentId;// 点评Id

	public ShareCommentRspMsg() {
		setCommand(1314);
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

	public long getLocalId() {
		return localId;
	}

	public void setLocalId(long localId) {
		this.localId = localId;
	}

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	
	
	

}
