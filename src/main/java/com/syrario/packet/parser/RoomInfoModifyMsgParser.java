/*
 * Reads a room-info-modify result (a status byte then a four-byte room id) into a
 * RoomInfoModifyRspMsg, or returns null when fewer bytes than MIN_LEN are present.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.RoomInfoModifyRspMsg;
import com.syrario.util.ByteConvert;

public class RoomInfoModifyMsgParser extends AbstractMsgParser {
	// status 1
	// roomId 4
	private static final int MIN_LEN = 5;

	@Override
	public Message Parser(byte[] bytes) {
		RoomInfoModifyRspMsg msg = null;

		if (!dataMinLength(bytes, MIN_LEN)) {
			return msg;
		}
		int offset = 0;

		msg = new RoomInfoModifyRspMsg();
		// status
		msg.setStatus(bytes[offset]);
		offset += 1;

		// roomId
		msg.setRoomId(ByteConvert.byteArrayToInt(bytes, offset));
		offset += 4;

		return msg;
	}

}
