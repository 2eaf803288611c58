/*
 * Reads a room chat response into a RoomChatRspMsg: room id, sender id, category, an eight-byte
 * time, a sender name with a one-byte length, and content with a two-byte length. The required
 * length is rechecked after each length field, and null is returned at the first check that fails.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.RoomChatRspMsg;
import com.syrario.util.ByteConvert;

public class RoomChatMsgParser extends AbstractMsgParser {

	/*
	 * roomid = 4 srcUserID = 4 category = 1 time = 8 srcNameSize = 1 srcname
	 * contentSize = 2 content
	 */

	@Override
	public Message Parser(byte[] bytes) {
		// 20 is every fixed-size byte: 4 + 4 + 1 + 8 for the ids, category and time, plus 1 for
		// the name length and 2 for the content length.
		int minLen = 20;
		RoomChatRspMsg message = null;
		if (!dataMinLength(bytes, minLen)) {
			return message;
		}
		message = new RoomChatRspMsg();
		int offset = 0;

		// roomId
		message.setRoomId(ByteConvert.byteArrayToInt(bytes, offset));
		offset += 4;
		// userId
		message.setRoomChatUserId(ByteConvert.byteArrayToInt(bytes, offset));
		offset += 4;
		// category
		message.setChatCategory(bytes[offset]);
		offset += 1;
		// time
		message.setTime(ByteConvert.byteArrayToLong(bytes, offset));
		offset += 8;
		// srcNameSize
		int srcNameSize = abs(bytes[offset]);
		offset += 1;
		minLen += srcNameSize;

		if (!dataMinLength(bytes, minLen)) {
			return null;
		}
		// srcname
		message.setSrcName(ByteConvert.fromByte(bytes, offset, srcNameSize));
		offset += srcNameSize;

		// contentSize
		int contentSize = abs(ByteConvert.byteArrayToShort(bytes, offset));
		offset += 2;
		minLen += contentSize;

		if (!dataMinLength(bytes, minLen)) {
			return null;
		}

		// content
		message.setContent(ByteConvert.fromByte(bytes, offset, contentSize));

		return message;
	}

}
