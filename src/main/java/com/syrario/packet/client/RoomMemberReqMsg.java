package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 房间成员请求 
 */
public class RoomMemberReqMsg extends RequestMessage{

	private int roomId;
	private long startId;
	private int num;
	
	public RoomMemberReqMsg(int roomId, long startId, int num){
		this.roomId = roomId;
		this.startId = startId;
		this.num = num;
	}
	
	@Override
	public byte[] toByteArray() {

		byte[] roomIdBuf = ByteConvert.intToByteArray(roomId);
		byte[] startIdBuf = ByteConvert.longToByteArray(startId);
		byte[] numBuf = ByteConvert.intToByteArray(num);
		// With 4-byte ints and an 8-byte long this is 4 + 8 + 4 = 16 bytes, with num occupying
		// bytes 12 to 15.
		byte[] buf = new byte[roomIdBuf.length + startIdBuf.length + numBuf.length];
		int pos = 0;
		ByteUtil.copyArray(buf, pos, roomIdBuf);
		pos += roomIdBuf.length;
		ByteUtil.copyArray(buf, pos, startIdBuf);
		pos += startIdBuf.length;
		ByteUtil.copyArray(buf, pos,
				numBuf);
		return buf;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" roomId:");
		sb.append(roomId);
		sb.append(" startId:");
		sb.append(startId);
		sb.append(" num:");
		sb.append(num);
		return sb.toString();
	}

}
