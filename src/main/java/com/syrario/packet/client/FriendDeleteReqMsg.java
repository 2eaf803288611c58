/*
 * Serializes a friend delete request whose body is the encoded user id alone, the same layout as
 * FriendAddPassedReqMsg.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

public class FriendDeleteReqMsg extends RequestMessage {
	private int userId;

	public FriendDeleteReqMsg(int userId) {
		this.userId = userId;
	}

	@Override
	public byte[] toByteArray() {
		int pos = 0;
		byte[] userIdByte = ByteConvert.intToByteArray(userId);

		// The array is sized to the id bytes, so the copy fills it exactly.
		byte[] data = new byte[userIdByte.length];

		ByteUtil.copyArray(data, pos, userIdByte);

		return data;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("userId:");
		buffer.append(userId);

		return buffer.toString();
	}

}
