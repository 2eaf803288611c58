/*
 * Carries share statistics as a bare ShareInfo list with no paging id, under command code 1308.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;
import com.syrario.pojo.ShareInfo;

import java.util.List;

/**
 * 
 * 功能：分享统计响应消息
 */
public class ShareStatisticsRspMsg extends ResponseMessage {
	
	/**
	 * Null until setShareList is called.
	 */
	private List<ShareInfo> shareList;// 分享列表

	public ShareStatisticsRspMsg() {
		setCommand(1308);
	}

	public List<ShareInfo> getShareList() {
		return shareList;
	}

	public void setShareList(List<ShareInfo> shareList) {
		this.shareList = shareList;
	}

	

	
	
	

}
