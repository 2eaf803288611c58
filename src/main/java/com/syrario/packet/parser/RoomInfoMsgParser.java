/*
 * Reads a full room description into a RoomInfoRspMsg. The fixed ids and counts come first, then
 * master id, name, live url and avatar, each with a one-byte length. A description with a two-byte
 * length follows, and an eight-byte time closes the record. After each length field the string
 * size is added to the running minimum, and dataMinLength must pass before the string is read. The
 * trailing time is read without its own check because MIN_LEN already includes its 8 bytes.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.RoomInfoRspMsg;
import com.syrario.util.ByteConvert;

public class RoomInfoMsgParser extends AbstractMsgParser {
	/*
	 * roomid - 4 version - 2 categoryId - 4 currentNum - 4 maxNum - 4 actStatus
	 * - 1 actorId - 4 masterid size - 1 masterid - boylength 1 name size - 1
	 * name - boylength 1 liveurl size - 1 liveurl - boylength 1 avatar size - 1
	 * avatar - boylength 1 description size - 2 description - boylength 2 time -
	 * 8
	 */
	private static final int MIN_LEN = 37;

	@Override
	public Message Parser(byte[] bytes) {
		// 37 = 23 fixed bytes (4 + 2 + 4 + 4 + 4 + 1 + 4), plus four one-byte lengths and one
		// two-byte length, plus the 8-byte time.
		int minLen = MIN_LEN;
		RoomInfoRspMsg message = null;
		if (!dataMinLength(bytes, minLen)) {
			return message;
		}
		// 构建消息
		message = new RoomInfoRspMsg();
		int offset = 0;

		// roomId
		message.setRoomId(ByteConvert.byteArrayToInt(bytes, offset));
		offset += 4;

		// version
		message.setVersion(ByteConvert.byteArrayToShort(bytes, offset));
		offset += 2;

		// categoryId
		message.setCategoryId(ByteConvert.byteArrayToInt(bytes, offset));
		offset += 4;

		// currentNum
		message.setCurrentNum(ByteConvert.byteArrayToInt(bytes, offset));
		offset += 4;

		// maxNum
		message.setMaxNum(ByteConvert.byteArrayToInt(bytes, offset));
		offset += 4;

		// actStatus
		message.setActStatus(bytes[offset]);
		offset += 1;

		// actorId
		message.setActorId(ByteConvert.byteArrayToInt(bytes, offset));
		offset += 4;

		// masterId size
		int masterIdSize = abs(bytes[offset]);
		minLen += masterIdSize;

		if (!dataMinLength(bytes, minLen)) {
			return null;
		}

		// masterId
		offset += 1;
		message.setMasterId(ByteConvert.fromByte(bytes, offset, masterIdSize));
		offset += masterIdSize;

		// name size
		int nameSize = abs(bytes[offset]);
		minLen += nameSize;

		if (!dataMinLength(bytes, minLen)) {
			return null;
		}

		// name
		offset += 1;
		message.setName(ByteConvert.fromByte(bytes, offset, nameSize));
		offset += nameSize;

		// liveUrl size
		int liveUrlSize = abs(bytes[offset]);
		minLen += liveUrlSize;

		if (!dataMinLength(bytes, minLen)) {
			return null;
		}

		// liveUrl
		offset += 1;
		message.setLiveUrl(ByteConvert.fromByte(bytes, offset, liveUrlSize));
		offset += liveUrlSize;

		// avatar size
		int avatarSize = abs(bytes[offset]);
		minLen += avatarSize;

		if (!dataMinLength(bytes, minLen)) {
			return null;
		}

		// avatar
		offset += 1;
		message.setAvatar(ByteConvert.fromByte(bytes, offset, avatarSize));
		offset += avatarSize;

		// desc size
		int descriptionSize = abs(ByteConvert.byteArrayToShort(bytes, offset));
		minLen += descriptionSize;

		if (!dataMinLength(bytes, minLen)) {
			return null;
		}

		// desc
		offset += 2;
		message.setDescription(ByteConvert.fromByte(bytes, offset, descriptionSize));
		// With strings of sizes 3, 5, 10, 8 and 20, the final minimum is 37 + 46 = 83. That covers
		// the time that ends at this point.
		offset += descriptionSize;

		// time
		message.setTime(ByteConvert.byteArrayToLong(bytes, offset));

		return message;
	}
}
