/*
 * Reads a kick-out notice into a RoomKickOutRspMsg: a four-byte room id, a four-byte master id,
 * then the master name with a one-byte length. Null comes back when either the fixed part or the
 * name does not fit.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.RoomKickOutRspMsg;
import com.syrario.util.ByteConvert;

public class RoomKickOutMsgParser extends AbstractMsgParser {
	// roomId - 4
	// masterId - 4
	// nameSize - 1
	// nameStr - boylen 1

	private static final int MIN_LEN = 9;

	@Override
	public Message Parser(byte[] bytes) {
		RoomKickOutRspMsg msg = null;
		int minLen = MIN_LEN;
		if (!dataMinLength(bytes, minLen)) {
			return msg;
		}
		msg = new RoomKickOutRspMsg();
		int offset = 0;

		// roomId
		msg.setRoomId(ByteConvert.byteArrayToInt(bytes, offset));
		offset += 4;

		// masterId
		msg.setMasterId(ByteConvert.byteArrayToInt(bytes, offset));
		offset += 4;

		// masterNameSize
		int masterNameSize = abs(bytes[offset]);
		offset += 1;
		// The name starts at offset 9, so a name length of 12 needs 21 bytes.
		minLen += masterNameSize;

		if (!dataMinLength(bytes, minLen)) {
			return null;
		}

		// masterName
		msg.setMasterName(ByteConvert.fromByte(bytes, offset, masterNameSize));

		return msg;
	}

}
