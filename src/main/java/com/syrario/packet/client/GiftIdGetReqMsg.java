/*
 * Serializes a paged gift id request: category id, start id and count, packed back to back with no
 * flag or length bytes. Each number is encoded first so the array can be sized exactly from their
 * lengths.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

public class GiftIdGetReqMsg extends RequestMessage {
	private int categoryId;
	private long startId;
	private int num;

	public GiftIdGetReqMsg(int categoryId, long startId, int num) {
		this.categoryId = categoryId;
		this.startId = startId;
		this.num = num;
	}

	@Override
	public byte[] toByteArray() {
		int pos = 0;

		byte[] categoryIdBytes = ByteConvert.intToByteArray(categoryId);
		byte[] startIdBytes = ByteConvert.longToByteArray(startId);
		byte[] numBytes = ByteConvert.intToByteArray(num);

		// With 4-byte ints and an 8-byte long this is 16 bytes, with startId at offset 4 and num
		// at 12.
		int contentLen = categoryIdBytes.length + startIdBytes.length + numBytes.length;
		byte[] content = new byte[contentLen];

		ByteUtil.copyArray(content, pos, categoryIdBytes);
		pos += categoryIdBytes.length;
		ByteUtil.copyArray(content, pos, startIdBytes);
		pos += startIdBytes.length;
		ByteUtil.copyArray(content, pos, numBytes);

		return content;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("categoryId:");
		buffer.append(categoryId);
		buffer.append("startId:");
		buffer.append(startId);
		buffer.append("num:");
		buffer.append(num);
		return buffer.toString();
	}
}
