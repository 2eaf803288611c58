package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 进入聊天室
 */
public class RoomJoinReqMsg extends RequestMessage{

	private int roomId;
	
	public RoomJoinReqMsg(int roomId){
		this.roomId = roomId;
	}
	
	/**
	 * The body is only the 4-byte roomId, with no length prefix or trailing flags.
	 */
	@Override
	public byte[] toByteArray() {
		byte[] roomIdBuf = ByteConvert.intToByteArray(roomId);
		byte[] buf = new byte[roomIdBuf.length];
		int pos = 0;
		ByteUtil.copyArray(buf, pos, roomIdBuf);
		return buf;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" roomId:");
		sb.append(roomId);
		return sb.toString();
	}

}
