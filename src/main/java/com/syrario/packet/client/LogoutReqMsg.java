/*
 * Encodes logout as the 4-byte userId, a one-byte clientId length, then the clientId bytes.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 注销请求
 *		    0	M	INT	userId
 *		    4	M	BYTE	clientIdLen
 *		    5	M	BYTE[clientIdLen]	clientId
 */
public class LogoutReqMsg extends RequestMessage {
	private int userId;
	private String clientId;

	public LogoutReqMsg(int userId, String clientId) {
		this.userId = userId;
		this.clientId = clientId;
	}

	@Override
	public byte[] toByteArray() {
		byte[] clientIdByte = ByteConvert.stringToByteArray(clientId);
		// Example: a 16-byte clientId gives 4+1+16 = 21 bytes, with the length byte at index 4 and
		// the id from index 5.
		byte[] content = new byte[4 + 1 + clientIdByte.length];
		int pos = 0;
		ByteUtil.copyArray(content, pos, ByteConvert.intToByteArray(userId));
		pos += 4;
		content[pos] = (byte) clientIdByte.length;
		pos++;
		ByteUtil.copyArray(content, pos, clientIdByte);
		return content;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("userId:");
		buffer.append(userId);
		buffer.append(" clientId:");
		buffer.append(clientId);
		return buffer.toString();
	}
}
