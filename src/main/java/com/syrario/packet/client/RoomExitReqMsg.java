package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

public class RoomExitReqMsg extends RequestMessage{

	private int roomId;
	
	public RoomExitReqMsg(int roomId){
		this.roomId = roomId;
	}
	
	/**
	 * The body is only the 4-byte roomId, the same layout RoomJoinReqMsg sends.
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
