package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

public class RoomChatReqMsg extends RequestMessage{

	private int roomId;
	private long contentId;
	private byte contentType;
	private String content;
	
	public RoomChatReqMsg(int roomId, long contentId, byte contentType, String content){
		this.roomId = roomId;
		this.contentId = contentId;
		this.contentType = contentType;
		this.content = content;
	}
	
	@Override
	public byte[] toByteArray() {

		byte[] contentBuf = ByteConvert.stringToByteArray(content);
		// The header is 15 = roomId 4 + contentId 8 + contentType 1 + length 2 bytes. A 10-byte
		// content gives a 25-byte buffer.
		byte[] buf = new byte[15 + contentBuf.length];
		int pos = 0;
		ByteUtil.copyArray(buf, pos, ByteConvert.intToByteArray(roomId));
		pos += 4;
		ByteUtil.copyArray(buf, pos, ByteConvert.longToByteArray(contentId));
		pos += 8;
		buf[pos] = contentType;
		pos += 1;
		// The length prefix is a short, so only lengths up to 32767 keep their value when cast.
		// Longer content wraps.
		ByteUtil.copyArray(buf, pos, ByteConvert.shortToByteArray((short) contentBuf.length));
		pos += 2;
		ByteUtil.copyArray(buf, pos, contentBuf);
		return buf;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("roomId:");
		sb.append(roomId);
		sb.append("contentId:");
		sb.append(contentId);
		sb.append(" contentType:");
		sb.append(contentType);
		sb.append(" content:");
		sb.append(content);
		return sb.toString();
	}

}
