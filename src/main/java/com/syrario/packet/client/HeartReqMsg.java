package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 心跳请求
 *		    0	M	BYTE	versionLen
 *		    1	M	BYTE[versionLen]	version
 *		    .	M	INT	roomId(RoomManager.getRoomId()，当前所在房间)
 * The same object is sent again every minute with only the roomId refreshed.
 */
public class HeartReqMsg extends RequestMessage {
	private String version;
	private int roomId;

	public HeartReqMsg(String version) {
		this.version = version;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	@Override
	public byte[] toByteArray() {
		byte[] versionByte = ByteConvert.stringToByteArray(version);
		byte[] content = new byte[1 + versionByte.length + 4];
		int pos = 0;
		content[pos] = (byte) versionByte.length;
		pos++;
		ByteUtil.copyArray(content, pos, versionByte);
		pos += versionByte.length;
		ByteUtil.copyArray(content, pos, ByteConvert.intToByteArray(roomId));
		return content;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("version:");
		buffer.append(version);
		buffer.append(" roomId:");
		buffer.append(roomId);
		return buffer.toString();
	}
}
