/*
 * Acknowledges a received gift; the body is only giftRecordId, 8 bytes from
 * ByteConvert.longToByteArray.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;

/**
 * 收到礼物的回执: giftRecordId(8)
 */
public class ReceiveGiftReqMsg extends RequestMessage {
	private long giftRecordId;

	public ReceiveGiftReqMsg(long giftRecordId) {
		this.giftRecordId = giftRecordId;
	}

	@Override
	public byte[] toByteArray() {
		return ByteConvert.longToByteArray(giftRecordId);
	}

	@Override
	public String toString() {
		return "giftRecordId:" + giftRecordId;
	}
}
