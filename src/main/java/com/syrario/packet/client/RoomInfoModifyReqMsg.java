package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 修改聊天室信息
 */
public class RoomInfoModifyReqMsg extends RequestMessage{

	private int roomId;
	private String name;
	private String description;
	
	public RoomInfoModifyReqMsg(int roomId, String name, String description){
		this.roomId = roomId;
		this.name = name;
		this.description = description;
	}
	
	@Override
	public byte[] toByteArray() {
		byte[] nameBuf = ByteConvert.stringToByteArray(name);
		byte[] descriptionBuf = ByteConvert.stringToByteArray(description);
		// For example, a 6-byte name and a 20-byte description give 4 + 1 + 6 + 2 + 20 = 33 bytes.
		byte[] buf = new byte[4 + 1 + nameBuf.length + 2 + descriptionBuf.length];
		int pos = 0;
		ByteUtil.copyArray(buf, pos, ByteConvert.intToByteArray(roomId));
		pos += 4;
		// The cast keeps only the low 8 bits, so this prefix can hold name lengths only up to 255.
		buf[pos] = (byte) nameBuf.length;
		pos += 1;
		ByteUtil.copyArray(buf, pos, nameBuf);
		pos += nameBuf.length;
		// The description prefix is a short, so lengths above 32767 wrap when cast.
		ByteUtil.copyArray(buf, pos, ByteConvert.shortToByteArray((short)descriptionBuf.length));
		pos += 2;
		ByteUtil.copyArray(buf, pos, descriptionBuf);
		pos += descriptionBuf.length;
		return buf;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("roomId:");
		sb.append(roomId);
		sb.append("name:");
		sb.append(name);
		sb.append("description:");
		sb.append(description);
		return sb.toString();
	}

}
