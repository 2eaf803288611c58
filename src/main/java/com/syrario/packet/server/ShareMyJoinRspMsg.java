/*
 * Returns a page of shares the user took part in, as a start id plus a ShareInfo list, under
 * command code 1320.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;
import com.syrario.pojo.ShareInfo;

import java.util.List;

/**
 * 
 * 功能：我参与的分享响应消息
 */
public class ShareMyJoinRspMsg extends ResponseMessage {
	
	private long startId;// 起始Id
	/**
	 * Stays null until setShareList is called.
	 */
	private List<ShareInfo> shareList;// 分享列表

	public ShareMyJoinRspMsg() {
		setCommand(1320);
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
