/*
 * Returns a page of comments on one share: the share id, the start id and the ShareComment list,
 * all under command code 1312.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;
import com.syrario.pojo.ShareComment;

import java.util.List;

/**
 * 
 * 功能：分享点评列表响应消息
 */
public class ShareCommentListRspMsg extends ResponseMessage {
	
	private int shareId;// 分享Id
	private long startId;// 起始Id
	/**
	 * Null until setCommentList is called, so a message built without it carries no list.
	 */
	private List<ShareComment> commentList;// 点评列表

	public ShareCommentListRspMsg() {
		setCommand(1312);
	}

	public int getShareId() {
		return shareId;
	}

	public void setShareId(int shareId) {
		this.shareId = shareId;
	}

	public long getStartId() {
		return startId;
	}

	public void setStartId(long startId) {
		this.startId = startId;
	}

	public List<ShareComment> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<ShareComment> commentList) {
		this.commentList = commentList;
	}
	

	
	
	

}
