package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

public class RoomGiftReqMsg extends RequestMessage{

	private long id;
	private int roomId;
	private int giftId;
	private int num;
	private byte giftSrc;
	
	public RoomGiftReqMsg(long id, int roomId, int giftId, int num, byte giftSrc){
		this.id = id;
		this.roomId = roomId;
		this.giftId = giftId;
		this.num = num;
		this.giftSrc = giftSrc;
	}
	
	@Override
	public byte[] toByteArray() {
		byte[] idBuf = ByteConvert.longToByteArray(id);
		byte[] roomIdBuf = ByteConvert.intToByteArray(roomId);
		byte[] giftIdBuf = ByteConvert.intToByteArray(giftId);
		byte[] numBuf = ByteConvert.intToByteArray(num);
		// The size is the sum of the converted lengths plus one for giftSrc. With an 8-byte long
		// and 4-byte ints that is 8 + 4 + 4 + 4 + 1 = 21 bytes.
		byte[] buf = new byte[ idBuf.length + roomIdBuf.length  + giftIdBuf.length + numBuf.length + 1];
		int pos = 0;
		ByteUtil.copyArray(buf, pos, idBuf);
		pos += idBuf.length;
		ByteUtil.copyArray(buf, pos, roomIdBuf);
		pos += roomIdBuf.length;
		ByteUtil.copyArray(buf, pos, giftIdBuf);
		pos += giftIdBuf.length;
		ByteUtil.copyArray(buf, pos, numBuf);
		pos += numBuf.length;
		// pos is the last index here, so giftSrc fills the final byte.
		buf[pos] = giftSrc;
		return buf;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("roomId:");
		sb.append(roomId);
		sb.append(" giftId:");
		sb.append(giftId);
		sb.append(" id:");
		sb.append(id);
		sb.append(" num:");
		sb.append(num);
		return sb.toString();
	}

}
