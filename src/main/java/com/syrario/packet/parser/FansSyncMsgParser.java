/*
 * Decodes a fans list page whose first 8 bytes hold a long start id. User records of id, sex and
 * byte-sized birthday, name and avatar strings are then read while at least 8 bytes remain. A
 * record whose size is negative or too long for what is left is dropped and ends the loop. The
 * users read before it are still returned.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.FansSyncRspMsg;
import com.syrario.pojo.UserInfo;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FansSyncMsgParser extends AbstractMsgParser {

	private static final int MIN_LEN = 8;

	@Override
	public Message Parser(byte[] data) {

		// The null test comes first, so dataMinLength is never handed null here.
		if (data == null || !dataMinLength(data, MIN_LEN)) {
			return null;
		}
		FansSyncRspMsg message = new FansSyncRspMsg();
		ByteBuffer buffer = ByteBuffer.wrap(data);
		byte[] startId = new byte[8];
		buffer.get(startId, 0, 8);
		message.setStartId(ByteConvert.byteArrayToLong(startId, 0));

		List<UserInfo> userList = new ArrayList<UserInfo>();
		byte[] intTmp = new byte[4];
		byte[] tmp = new byte[256];

		// Smallest record: 4 id + 1 sex + three size bytes = 8.
		int minLen2 = 8;

		while (buffer.remaining() >= minLen2) {
			UserInfo userInfo = new UserInfo();
			buffer.get(intTmp, 0, 4);
			userInfo.setUserId(ByteConvert.byteArrayToInt(intTmp));
			userInfo.setSex(buffer.get());

			int brithdaySize = buffer.get();
			// The name size byte must still follow the birthday.
			if (brithdaySize < 0 || buffer.remaining() < brithdaySize + 1) {
				break;
			}
			buffer.get(tmp, 0, brithdaySize);
			userInfo.setBirthday(ByteConvert.fromByte(tmp, 0, brithdaySize));

			int nameSize = buffer.get();
			if (nameSize < 0 || buffer.remaining() < nameSize + 1) {
				break;
			}
			buffer.get(tmp, 0, nameSize);
			userInfo.setName(ByteConvert.fromByte(tmp, 0, nameSize));

			int avatarSize = buffer.get();
			// The avatar is the record's last field, so only its own bytes need to remain.
			if (avatarSize < 0 || buffer.remaining() < avatarSize) {
				break;
			}
			buffer.get(tmp, 0, avatarSize);
			userInfo.setAvatar(ByteConvert.fromByte(tmp, 0, avatarSize));
			userList.add(userInfo);
		}

		message.setUserList(userList);
		return message;
	}

}
