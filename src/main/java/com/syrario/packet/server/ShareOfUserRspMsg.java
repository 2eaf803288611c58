/*
 * Returns a page of one user's shares: that user's id, the start id and a ShareInfo list, with
 * command code 1316 set on construction.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;
import com.syrario.pojo.ShareInfo;

import java.util.List;

/**
 * 
 * 功能：分享列表查询响应消息
 */
public class ShareOfUserRspMsg extends ResponseMessage {
	
	private int shareUserId;// 分享用户Id
	private long startId;// 起始Id
	/**
	 * Null until setShareList runs; the passed list is stored by reference.
	 */
	private List<ShareInfo> shareList;// 分享列表

	public ShareOfUserRspMsg() {
		setCommand(1316);
	}

	public int getShareUserId() {
		return shareUserId;
	}

	public void setShareUserId(int shareUserId) {
		this.shareUserId = shareUserId;
	}

	public long getStartId() {
		return startId;
	}

	public void setStartId(long startId) {
		this.startId = startId;
	}

	public List<ShareInfo> getShareList() {
		return shareList;
	}

	public void setShareList(List<ShareInfo> shareList) {
		this.shareList = shareList;
	}

	

	
	
	

}
