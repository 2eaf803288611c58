/*
 * Reads a room join result into a RoomJoinResultRspMsg: a four-byte room id, status and act status
 * bytes, then a live url with a one-byte length. Null is returned if the array is shorter than the
 * fixed part or than the fixed part plus the url.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.RoomJoinResultRspMsg;
import com.syrario.util.ByteConvert;

public class RoomJoinResultMsgParser extends AbstractMsgParser {
	// roomId - 4
	// status - 1
	// actStatus - 1
	// liveUrlSize - 1
	// liveUrl - boylen 1

	private static final int MIN_LEN = 7;

	@Override
	public Message Parser(byte[] bytes) {
		RoomJoinResultRspMsg msg = null;
		int minLen = MIN_LEN;

		if (!dataMinLength(bytes, minLen)) {
			return msg;
		}

		int offset = 0;
		msg = new RoomJoinResultRspMsg();
		msg.setRoomId(ByteConvert.byteArrayToInt(bytes, offset));
		offset += 4;

		msg.setStatus(bytes[offset]);
		offset += 1;

		msg.setActStatus(bytes[offset]);
		offset += 1;

		int liveUrlLen = abs(bytes[offset]);
		offset += 1;

		// A 30-byte url requires 37 bytes in all. Offset is already past the length byte, at 7.
		minLen += liveUrlLen;

		if (!dataMinLength(bytes, minLen)) {
			return null;
		}

		msg.setLiveUrl(ByteConvert.fromByte(bytes, offset, liveUrlLen));

		return msg;
	}
}
