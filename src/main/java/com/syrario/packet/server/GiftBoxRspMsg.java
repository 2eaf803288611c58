/*
 * Gift-box reply holding a list of GiftBoxInfo entries under command code 1008 plus none else, set
 * in the constructor as 814; the list is kept by reference and stays null until set.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;
import com.syrario.pojo.GiftBoxInfo;

import java.util.List;

/**
 * 
 * 回复包-礼物盒返回
 * 
 */
public class GiftBoxRspMsg extends ResponseMessage {
	
	// 礼物盒信息
	private List<GiftBoxInfo> giftBoxInfo;

	public GiftBoxRspMsg() {
		super();
		setCommand(814);
	}

	public List<GiftBoxInfo> getGiftBoxInfo() {
		return giftBoxInfo;
	}

	public void setGiftBoxInfo(List<GiftBoxInfo> giftBoxInfo) {
		this.giftBoxInfo = giftBoxInfo;
	}

}
