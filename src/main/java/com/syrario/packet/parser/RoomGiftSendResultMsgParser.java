/*
 * Reads a gift-send result into a RoomGiftSendResultRspMsg from a fixed 17-byte layout: a status
 * byte, four-byte room id, four-byte gift id and eight-byte local id. It has no variable fields,
 * so a single length check decides between the message and null.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.RoomGiftSendResultRspMsg;
import com.syrario.util.ByteConvert;

public class RoomGiftSendResultMsgParser extends AbstractMsgParser {
	/*
	 * status - 1 roomId - 4 giftId - 4 localId - 8
	 */
	private static final int MIN_LEN = 17;

	@Override
	public Message Parser(byte[] bytes) {
		RoomGiftSendResultRspMsg message = null;
		if (!dataMinLength(bytes, MIN_LEN)) {
			return message;
		}

		message = new RoomGiftSendResultRspMsg();
		int offset = 0;
		// status
		message.setStatus(bytes[offset]);
		offset += 1;

		// roomId
		message.setRoomId(ByteConvert.byteArrayToInt(bytes, offset));
		offset += 4;

		// giftId
		message.setGiftId(ByteConvert.byteArrayToInt(bytes, offset));
		offset += 4;

		// localid
		message.setLocalId(ByteConvert.byteArrayToLong(bytes, offset));

		return message;
	}

}
