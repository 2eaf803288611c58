/*
 * Encodes an offline-message request; the body is only the 8-byte startId from
 * ByteConvert.longToByteArray.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;

/**
 * 离线消息请求: startId(8)，即上次收到的离线消息起始Id
 */
public class OfflineReqMsg extends RequestMessage {
	private long startId;

	public OfflineReqMsg(long startId) {
		this.startId = startId;
	}

	@Override
	public byte[] toByteArray() {
		return ByteConvert.longToByteArray(startId);
	}

	@Override
	public String toString() {
		return "startId:" + startId;
	}
}
