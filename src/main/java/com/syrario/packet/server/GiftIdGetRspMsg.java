/*
 * One page of gifts in a category, command 810: the category id, the gift list and startId for the
 * next request.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;
import com.syrario.pojo.GiftInfo;

import java.util.List;

/**
 * 
 * 功能：分类礼物列表响应消息
 */
public class GiftIdGetRspMsg extends ResponseMessage {

	private int categoryId;// 礼物类别Id
	/**
	 * startId is a long, wider than the int categoryId, so don't store it in an int.
	 */
	private long startId;// 下次请求的起始Id
	private List<GiftInfo> giftInfo;// 礼物列表

	public GiftIdGetRspMsg() {
		setCommand(810);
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

	public List<GiftInfo> getGiftInfo() {
		return giftInfo;
	}

	public void setGiftInfo(List<GiftInfo> giftInfo) {
		this.giftInfo = giftInfo;
	}
}
