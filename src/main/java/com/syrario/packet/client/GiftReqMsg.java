/*
 * Builds the fixed 21-byte send-gift body by copying each field at a running offset.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 送礼物给用户，与 RoomGiftReqMsg / ShareGiftReqMsg 同一格式:
 * localId(8) userId(4) giftId(4) num(4) giftSrc(1)，共 21 字节。回复 803 带回 localId。
 */
public class GiftReqMsg extends RequestMessage {

	private long localId;
	private int userId;
	private int giftId;
	private int num;
	private byte giftSrc;

	public GiftReqMsg(long localId, int userId, int giftId, int num, byte giftSrc) {
		this.localId = localId;
		this.userId = userId;
		this.giftId = giftId;
		this.num = num;
		this.giftSrc = giftSrc;
	}

	@Override
	public byte[] toByteArray() {
		// 8+4+4+4+1 = 21 bytes. pos goes 0, 8, 12, 16, 20, so localId fills 0..7, userId 8..11,
		// giftId 12..15, num 16..19, and giftSrc takes the last index, 20.
		byte[] buf = new byte[8 + 4 + 4 + 4 + 1];
		int pos = 0;
		ByteUtil.copyArray(buf, pos, ByteConvert.longToByteArray(localId));
		pos += 8;
		ByteUtil.copyArray(buf, pos, ByteConvert.intToByteArray(userId));
		pos += 4;
		ByteUtil.copyArray(buf, pos, ByteConvert.intToByteArray(giftId));
		pos += 4;
		ByteUtil.copyArray(buf, pos, ByteConvert.intToByteArray(num));
		pos += 4;
		buf[pos] = giftSrc;
		return buf;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("userId:");
		sb.append(userId);
		sb.append(" giftId:");
		sb.append(giftId);
		sb.append(" localId:");
		sb.append(localId);
		sb.append(" num:");
		sb.append(num);
		sb.append(" giftSrc:");
		sb.append(giftSrc);
		return sb.toString();
	}
}
