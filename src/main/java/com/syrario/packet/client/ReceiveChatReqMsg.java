/*
 * Acknowledges a received chat message with a fixed 6-byte body.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 收到聊天消息的回执: dbid(2) msgId(4)，取自 ChatRspMsg 的 dbId 和 chatlogId
 */
public class ReceiveChatReqMsg extends RequestMessage {
	private short dbid;
	private int msgId;

	public ReceiveChatReqMsg(short dbid, int msgId) {
		this.dbid = dbid;
		this.msgId = msgId;
	}

	@Override
	public byte[] toByteArray() {
		// dbid takes the first 2 bytes via shortToByteArray and msgId the next 4, so the offsets
		// are fixed at 0 and 2.
		byte[] content = new byte[2 + 4];
		ByteUtil.copyArray(content, 0, ByteConvert.shortToByteArray(dbid));
		ByteUtil.copyArray(content, 2, ByteConvert.intToByteArray(msgId));
		return content;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("dbid:");
		buffer.append(dbid);
		buffer.append(" msgId:");
		buffer.append(msgId);
		return buffer.toString();
	}
}
