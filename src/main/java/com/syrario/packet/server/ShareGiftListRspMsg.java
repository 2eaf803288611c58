/*
 * Returns a page of gifts for one share, with the share id, the start id, a total count and the
 * ShareGift list; the constructor sets command code 824.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;
import com.syrario.pojo.ShareGift;

import java.util.List;

/**
 * 
 * 功能：分享礼物列表响应消息
 */
public class ShareGiftListRspMsg extends ResponseMessage {
	
	private int shareId;// 分享Id
	private long startId;// 起始Id
	/**
	 * Set independently of list, so nothing here ties it to the list's size.
	 */
	private int totalAmount;// 取得总数
	private List<ShareGift> list;// 礼物列表

	/**
	 * Sets command code 824; list stays null until set.
	 */
	public ShareGiftListRspMsg() {
		setCommand(824);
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

	public int getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(int totalAmount) {
		this.totalAmount = totalAmount;
	}

	public List<ShareGift> getList() {
		return list;
	}

	public void setList(List<ShareGift> list) {
		this.list = list;
	}

	
	

}
