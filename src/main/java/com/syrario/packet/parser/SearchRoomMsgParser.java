/*
 * Reads a room search result into a SearchRoomRspMsg: an eight-byte start id and a key with a
 * one-byte length, then RoomInfo records of room id, online count, max count, act status, actor
 * id, and a name and avatar each with a one-byte length. Parsing walks a ByteBuffer and reuses one
 * 256-byte scratch array for strings. A record that runs past the end breaks the loop and is
 * dropped, while earlier records are returned.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.SearchRoomRspMsg;
import com.syrario.pojo.RoomInfo;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SearchRoomMsgParser extends AbstractMsgParser {
	/*
	 * - startId - 8 keySize - 1 key - boylen 1 -- roomlist struct roomId - 4
	 * inNum - 4 maxNum - 4 actStatus - 1 actorId - 4 name size - 1 name -
	 * boylen 1 avatar size - 1 avatar - boylen 1
	 */
	private static final int MIN_LEN = 9;

	@Override
	public Message Parser(byte[] bytes) {
		SearchRoomRspMsg message = null;
		int minLen = MIN_LEN;
		if (!dataMinLength(bytes, minLen)) {
			return message;
		}

		message = new SearchRoomRspMsg();
		byte[] longIdArr = new byte[8];
		byte[] tempArr = new byte[256];
		ByteBuffer buffer = ByteBuffer.wrap(bytes);

		buffer.get(longIdArr, 0, 8);
		message.setStartId(ByteConvert.byteArrayToLong(longIdArr, 0));

		// The key length is taken with abs before it is added to the required total.
		int keySize = abs(buffer.get());

		// The new minimum, 9 + keySize, equals the bytes consumed once the key is read. With a
		// 4-byte key, 13 bytes are needed.
		if (!dataMinLength(bytes, minLen += keySize)) {
			return null;
		}
		buffer.get(tempArr, 0, keySize);
		message.setKey(ByteConvert.fromByte(tempArr, 0, keySize));

		List<RoomInfo> roomList = new ArrayList<>();

		// 19 = 4 + 4 + 4 + 1 + 4 fixed bytes plus the two string length bytes of one record.
		minLen = 19;
		byte[] intIdArr = new byte[4];
		while (buffer.remaining() >= minLen) {
			RoomInfo roomInfo = new RoomInfo();
			// 房间ID
			buffer.get(intIdArr, 0, 4);
			roomInfo.setRoomId(ByteConvert.byteArrayToInt(intIdArr));
			// 在线人数
			buffer.get(intIdArr, 0, 4);
			roomInfo.setInNum(ByteConvert.byteArrayToInt(intIdArr));
			// 最大人数
			buffer.get(intIdArr, 0, 4);
			roomInfo.setMaxNum(ByteConvert.byteArrayToInt(intIdArr));
			// 演出状态
			roomInfo.setActStatus(buffer.get());
			// 主播ID
			buffer.get(intIdArr, 0, 4);
			roomInfo.setActorId(ByteConvert.byteArrayToInt(intIdArr));
			// 房间名称
			int nameSize = abs(buffer.get());
			// The +1 keeps room for the avatar length byte that follows the name.
			if (buffer.remaining() < nameSize + 1) {
				break;
			}
			buffer.get(tempArr, 0, nameSize);
			roomInfo.setRoomName(ByteConvert.fromByte(tempArr, 0, nameSize));
			// 头像
			int avatarSize = abs(buffer.get());
			// The avatar ends the record, so only its own bytes must remain.
			if (buffer.remaining() < avatarSize) {
				break;
			}
			buffer.get(tempArr, 0, avatarSize);
			roomInfo.setAvatar(ByteConvert.fromByte(tempArr, 0, avatarSize));

			// 添加内容
			roomList.add(roomInfo);
		}

		message.setRoomList(roomList);
		return message;
	}

}
