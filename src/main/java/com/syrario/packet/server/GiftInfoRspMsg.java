/*
 * Gift-info reply wrapping a single GiftInfo object, under command code 816 set in the
 * constructor; the field stays null until set.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;
import com.syrario.pojo.GiftInfo;

/**
 * 
 *  回复包-礼物信息返回
 * 
 */
public class GiftInfoRspMsg extends ResponseMessage {
	
	// 礼物信息
	private GiftInfo giftInfo;
	
	public GiftInfoRspMsg() {
		super();
		setCommand(816);
	}


	public GiftInfo getGiftInfo() {
		return giftInfo;
	}


	public void setGiftInfo(GiftInfo giftInfo) {
		this.giftInfo = giftInfo;
	}
	
	
}
