/*
 * Reads a user search result into a SearchUserRspMsg: a type byte, an eight-byte start id and a
 * key with a one-byte length, then UserInfo records laid out as in the room member list. A
 * ByteBuffer carries the read position, and one 256-byte scratch array holds each string before
 * conversion. A record that would run past the end stops the loop without being added. Null is
 * returned only when the header or key does not fit.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.SearchUserRspMsg;
import com.syrario.pojo.UserInfo;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SearchUserMsgParser extends AbstractMsgParser {

	/*
	 * type - 1 startId - 8 keySize - 1 key - boylen 1 -- userinfo struct (
	 * might a list) userid - 4 sex - 1 minBirthday - birthday - boylen 1
	 * userName - boylen 1 avatar - boylen 1 signature - boylen 1
	 */
	private static final int MIN_LEN = 10;

	@Override
	public Message Parser(byte[] bytes) {
		SearchUserRspMsg message = null;
		// 10 = type byte + 8-byte start id + key length byte.
		int minLen = MIN_LEN;
		if (!dataMinLength(bytes, minLen)) {
			return message;
		}

		message = new SearchUserRspMsg();
		byte[] longIdArr = new byte[8];
		byte[] tempArr = new byte[256];
		ByteBuffer buffer = ByteBuffer.wrap(bytes);

		message.setType(buffer.get());

		buffer.get(longIdArr, 0, 8);
		message.setStartId(ByteConvert.byteArrayToLong(longIdArr, 0));

		int keySize = abs(buffer.get());

		// The check covers the header plus key. A 6-byte key needs 16 bytes before the list
		// starts.
		if (!dataMinLength(bytes, minLen += keySize)) {
			return null;
		}

		buffer.get(tempArr, 0, keySize);
		message.setKey(ByteConvert.fromByte(tempArr, 0, keySize));

		List<UserInfo> userList = new ArrayList<>();
		// Per-record minimum: 4-byte id, sex byte and four length bytes, 9 in all.
		minLen = 9;
		byte[] intIdArr = new byte[4];
		while (buffer.remaining() >= minLen) {
			UserInfo userInfo = new UserInfo();
			// userid
			buffer.get(intIdArr, 0, 4);
			userInfo.setUserId(ByteConvert.byteArrayToInt(intIdArr));
			// sex
			userInfo.setSex(buffer.get());
			// birthday size
			int brithdaySize = abs(buffer.get());
			// The +1 keeps the following name length byte in range. The same pattern repeats for
			// name and avatar.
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
			int signatureSize = abs(buffer.get());
			// The signature is the last field, so no extra byte is reserved after it.
			if (buffer.remaining() < signatureSize) {
				break;
			}
			buffer.get(tempArr, 0, signatureSize);
			userInfo.setSignature(ByteConvert.fromByte(tempArr, 0, signatureSize));

			// 添加到列表
			userList.add(userInfo);
		}

		message.setUserList(userList);
		return message;
	}

}
