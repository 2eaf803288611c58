/*
 * Reads a room logo setting result into a RoomLogoSettingRspMsg: status, four-byte room id, then
 * an avatar url with a one-byte length. Null is returned when the array cannot hold the fixed part
 * plus the url.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.RoomLogoSettingRspMsg;
import com.syrario.util.ByteConvert;

public class RoomLogoSettingMsgParser extends AbstractMsgParser {
	/**
	 * 6 = the status byte, the four-byte room id and the one-byte url length.
	 */
	private static final int MIN_LEN = 6;
	// status
	// roomId 4
	// urlLen

	@Override
	public Message Parser(byte[] bytes) {
		RoomLogoSettingRspMsg msg = null;
		int minLen = MIN_LEN;
		if (!dataMinLength(bytes, minLen)) {
			return msg;
		}

		int offset = 0;
		msg = new RoomLogoSettingRspMsg();

		msg.setStatus(bytes[offset]);
		offset += 1;

		msg.setRoomId(ByteConvert.byteArrayToInt(bytes, offset));
		offset += 4;

		int avatarSize = abs(bytes[offset]);
		offset += 1;
		minLen += avatarSize;

		if (!dataMinLength(bytes, minLen)) {
			return null;
		}

		msg.setAvatarUrl(ByteConvert.fromByte(bytes, offset, avatarSize));

		return msg;
	}

}
