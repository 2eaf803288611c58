/*
 * Returns one page of shares in a category as ShareInfo objects, with the category id and the
 * start id, tagged with command code 1318.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;
import com.syrario.pojo.ShareInfo;

import java.util.List;

/**
 * 
 * 功能：查询分享列表响应消息
 */
public class ShareListRspMsg extends ResponseMessage {
	
	private int categoryId;// 分享种类id
	private long startId;// 起始Id
	/**
	 * Null until setShareList is called; the list is held by reference.
	 */
	private List<ShareInfo> shareList;// 分享列表

	public ShareListRspMsg() {
		setCommand(1318);
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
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
