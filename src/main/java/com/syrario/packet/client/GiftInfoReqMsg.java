/*
 * Encodes a gift-detail request whose whole body is the giftId, 4 bytes from
 * ByteConvert.intToByteArray.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;

/**
 * 礼物详情请求: giftId(4)
 */
public class GiftInfoReqMsg extends RequestMessage {
	private int giftId;

	public GiftInfoReqMsg(int giftId) {
		this.giftId = giftId;
	}

	@Override
	public byte[] toByteArray() {
		return ByteConvert.intToByteArray(giftId);
	}

	@Override
	public String toString() {
		return "giftId:" + giftId;
	}
}
