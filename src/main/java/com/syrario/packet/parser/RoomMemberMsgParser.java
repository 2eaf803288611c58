/*
 * Reads a room member page into a RoomMemberRspMsg. A four-byte room id and an eight-byte start id
 * come first. They are followed by UserInfo records, each with a user id and sex, then birthday,
 * name, avatar and signature, each with a one-byte length. A ByteBuffer tracks the position, and
 * each string is copied into a shared 256-byte scratch array before being converted. Any record
 * that does not fully fit stops the loop and is not added, while earlier records are kept.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.RoomMemberRspMsg;
import com.syrario.pojo.UserInfo;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class RoomMemberMsgParser extends AbstractMsgParser {
	/*
	 * -userinfo struct-list userid - 4 sex - 1 minBirthday birthday - boylen 1
	 * name - boylen 1 avatar - boylen 1 signature - boylen 1
	 */
	@Override
	public Message Parser(byte[] bytes) {
		// 12 covers only the room id and start id. The member list may be empty.
		int minLen = 12;
		if (dataMinLength(bytes, minLen)) {
			RoomMemberRspMsg msg = new RoomMemberRspMsg();

			ByteBuffer buffer = ByteBuffer.wrap(bytes);
			byte[] intIdArr = new byte[4];
			byte[] longIdArr = new byte[8];

			// room id
			buffer.get(intIdArr, 0, 4);
			msg.setRoomId(ByteConvert.byteArrayToInt(intIdArr));

			// startId
			buffer.get(longIdArr, 0, 8);
			msg.setStartId(ByteConvert.byteArrayToLong(longIdArr, 0));

			List<UserInfo> roomMemberList = new ArrayList<>();

			// minLen is reused as the smallest record: 4 + 1 + four one-byte lengths = 9.
			minLen = 9;
			byte[] tempArr = new byte[256];
			while (buffer.remaining() >= minLen) {
				UserInfo userInfo = new UserInfo();
				// userid
				buffer.get(intIdArr, 0, 4);
				userInfo.setUserId(ByteConvert.byteArrayToInt(intIdArr));

				// sex
				userInfo.setSex(buffer.get());

				// birthday size
				int brithdaySize = abs(buffer.get());
				// The +1 reserves the next length byte. With 5 bytes left and a birthday size of
				// 5, 5 < 6 stops the loop.
				if (buffer.remaining() < brithdaySize + 1) {
					break;
				}
				buffer.get(tempArr, 0, brithdaySize);
				userInfo.setBirthday(ByteConvert.fromByte(tempArr, 0, brithdaySize));

				// name size
				int nameSize = abs(buffer.get());
				if (buffer.remaining() < nameSize + 1) {
					break;
				}
				buffer.get(tempArr, 0, nameSize);
				userInfo.setName(ByteConvert.fromByte(tempArr, 0, nameSize));

				// avatar size
				int avatarSize = abs(buffer.get());
				if (buffer.remaining() < avatarSize + 1) {
					break;
				}
				buffer.get(tempArr, 0, avatarSize);
				userInfo.setAvatar(ByteConvert.fromByte(tempArr, 0, avatarSize));

				// signature size
				int signSize = abs(buffer.get());
				// No +1 here, because the signature is the last field of a record.
				if (buffer.remaining() < signSize) {
					break;
				}
				buffer.get(tempArr, 0, signSize);
				userInfo.setSignature(ByteConvert.fromByte(tempArr, 0, signSize));

				// 添加到列表
				roomMemberList.add(userInfo);
			}
			msg.setRoomMemberList(roomMemberList);
			return msg;
		} else {
			return null;
		}

	}

}
