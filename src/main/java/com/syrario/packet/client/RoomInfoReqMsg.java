package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 聊天室信息请求
 */
public class RoomInfoReqMsg extends RequestMessage{

	private int roomId;
	private short version;
	private byte response;
	
	public RoomInfoReqMsg(int roomId, short version, byte response){
		this.roomId = roomId;
		this.version = version;
		this.response = response;
	}
	
	@Override
	public byte[] toByteArray() {
		byte[] roomIdBuf = ByteConvert.intToByteArray(roomId);
		// With a 4-byte id the buffer is 4 + 2 + 1 = 7 bytes. version starts right after the id
		// and response takes the last byte.
		byte[] buf = new byte[roomIdBuf.length + 2 + 1];
		int pos = 0;
		ByteUtil.copyArray(buf, pos, roomIdBuf);
		pos += roomIdBuf.length;
		ByteUtil.copyArray(buf, pos,
				ByteConvert.shortToByteArray(version));
		pos += 2;
		buf[pos] = response;
		return buf;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" roomId:");
		sb.append(roomId);
		sb.append(" version:");
		sb.append(version);
		sb.append(" response:");
		sb.append(response);
		return sb.toString();
	}

}
