/*
 * Lists the gifts a user has received, with the user's id and a total count, under a command code
 * set at construction.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;
import com.syrario.pojo.GiftInfo;

import java.util.List;

/**
 * 
 * 功能：用户收到的礼物响应消息
 */
public class UserGiftsRspMsg extends ResponseMessage {

	private int userId;// 用户Id
	/**
	 * Set on its own rather than counted from gifts, so it can differ from the list's size.
	 */
	private int totalAmount;// 礼物总数
	private List<GiftInfo> gifts;// 礼物列表

	public UserGiftsRspMsg() {
		setCommand(819);
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(int totalAmount) {
		this.totalAmount = totalAmount;
	}

	public List<GiftInfo> getGifts() {
		return gifts;
	}

	public void setGifts(List<GiftInfo> gifts) {
		this.gifts = gifts;
	}
}
