/*
 * Reads a received-gift notice into a RoomGiftReceiveRspMsg. The sender part is a record id,
 * count, room id, user id and a length-prefixed name. The gift part is id, type, total price, in
 * price, then four length-prefixed strings: name, unit, thumbnail url and url. Each string length
 * is added to the running total and checked with dataMinLength before the string is read. Unlike
 * some sibling parsers, offset is advanced past the length byte only after that check.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.RoomGiftReceiveRspMsg;
import com.syrario.util.ByteConvert;

public class RoomGiftReceiveMsgParser extends AbstractMsgParser {
	/*
	 * 收到的礼物信息内容 giftrecordid - 8 num - 4 roomid - 4 userid - 4 name长度 - 1 name - 变长
	 * -- giftlist struct giftId - 4 giftType - 1 totalPrice
	 * - 4 inPrice - 4 giftNameSize - 1 giftName - boylenType 1 giftUnitSize - 1
	 * giftUnit - boylenType 1 giftThumbUrlSize - 1 giftThumbUrl - boylenType 1
	 * giftUrlSize - 1 giftUrl - boylenType 1
	 */
	private static final int MIN_LEN = 38;

	@Override
	public Message Parser(byte[] bytes) {
		// 38 is all fixed bytes: 8 + 4 + 4 + 4 for the ids and count, 4 + 1 + 4 + 4 for the gift
		// fields, and five one-byte string lengths.
		int len = MIN_LEN;
		RoomGiftReceiveRspMsg message = null;
		if (!dataMinLength(bytes, len)) {
			return message;
		}

		message = new RoomGiftReceiveRspMsg();

		int offset = 0;

		// giftRecordId
		message.setGiftRecordId(ByteConvert.byteArrayToLong(bytes, offset));
		offset += 8;

		// num
		message.setNum(ByteConvert.byteArrayToInt(bytes, offset));
		offset += 4;

		// roomId
		message.setRoomId(ByteConvert.byteArrayToInt(bytes, offset));
		offset += 4;

		// userId
		message.setUserId(ByteConvert.byteArrayToInt(bytes, offset));
		offset += 4;

		// 用户名的长度
		int nameSize = abs(bytes[offset]);
		// A name of 5 bytes raises the required length to 43. Later strings stack onto this, so
		// after a gift name of 10 the requirement is 53.
		len += nameSize;

		if (!dataMinLength(bytes, len)) {
			return null;
		}

		// name
		offset += 1;
		message.setName(ByteConvert.fromByte(bytes, offset, nameSize));
		offset += nameSize;

		// giftId
		message.setGiftId(ByteConvert.byteArrayToInt(bytes, offset));
		offset += 4;

		// giftType
		message.setGiftType(bytes[offset]);
		offset += 1;

		// totalPrice
		message.setTotalPrice(ByteConvert.byteArrayToInt(bytes, offset));
		offset += 4;

		// inPrice
		message.setInPrice(ByteConvert.byteArrayToInt(bytes, offset));
		offset += 4;

		// 礼物名称的长度
		int giftNameSize = abs(bytes[offset]);
		len += giftNameSize;

		if (!dataMinLength(bytes, len)) {
			return null;
		}

		// 礼物名称
		offset += 1;
		message.setGiftName(ByteConvert.fromByte(bytes, offset, giftNameSize));
		offset += giftNameSize;

		// 礼物单位的长度
		int giftUnitSize = abs(bytes[offset]);
		len += giftUnitSize;

		if (!dataMinLength(bytes, len)) {
			return null;
		}

		// 礼物单位
		offset += 1;
		message.setGiftUnit(ByteConvert.fromByte(bytes, offset, giftUnitSize));
		offset += giftUnitSize;

		// 礼物缩略图的长度
		int giftThumbUrlSize = abs(bytes[offset]);
		len += giftThumbUrlSize;

		if (!dataMinLength(bytes, len)) {
			return null;
		}

		// 礼物缩略图链接
		offset += 1;
		message.setGiftThumbUrl(ByteConvert.fromByte(bytes, offset, giftThumbUrlSize));
		offset += giftThumbUrlSize;

		// 礼物链接的长度
		int giftUrlSize = abs(bytes[offset]);
		len += giftUrlSize;

		if (!dataMinLength(bytes, len)) {
			return null;
		}

		// 礼物链接
		offset += 1;
		message.setGiftUrl(ByteConvert.fromByte(bytes, offset, giftUrlSize));

		return message;
	}

}
