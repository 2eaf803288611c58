/*
 * Builds a paged friend sync request: a type byte at index 0, then the start id and the count. The
 * numbers are encoded before the array is sized.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

public class FriendSyncReqMsg extends RequestMessage {

	private byte type; //类型
	private long startId; // 起始id
	private int num; // 同步的数量

	public FriendSyncReqMsg(byte type, long startId, int num) {
		this.type = type;
		this.startId = startId;
		this.num = num;
	}

	@Override
	public byte[] toByteArray() {

		// The cursor starts at 1 because the type byte is written straight to index 0 below.
		int pos = 1;

		byte[] startIdByte = ByteConvert.longToByteArray(startId);
		byte[] numByte = ByteConvert.intToByteArray(num);

		// With an 8-byte long and a 4-byte int this is 8 + 1 + 4 = 13 bytes, with num at offset 9.
		int dataLen = startIdByte.length + 1 + numByte.length;
		byte[] content = new byte[dataLen];
		content[0] = type;

		ByteUtil.copyArray(content, pos, startIdByte);
		// Same offset as adding the id length to the starting cursor of 1.
		pos = startIdByte.length + 1;
		ByteUtil.copyArray(content, pos, numByte);

		return content;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("startId:");
		buffer.append(startId);
		buffer.append("num:");
		buffer.append(num);
		return buffer.toString();
	}
}
