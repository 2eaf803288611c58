/*
 * Parses a blacklist sync response: an 8-byte value stored as the start id, followed by repeated
 * user records. Each record is a 4-byte user id, a sex byte, and then birthday, name and avatar,
 * each with a one-byte length prefix. A record that runs short ends parsing and is dropped, while
 * the records already read are kept.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.BlacklistSyncRspMsg;
import com.syrario.pojo.UserInfo;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class BlacklistSyncMsgParser extends AbstractMsgParser {

	private static final int MIN_LEN = 8;

	@Override
	public Message Parser(byte[] data) {
		if(data == null || !this.dataMinLength(data, MIN_LEN)){
			return null;
		}

		BlacklistSyncRspMsg message = new BlacklistSyncRspMsg();
		ByteBuffer buff = ByteBuffer.wrap(data);


		byte[] tmp = new byte[8];
		buff.get(tmp, 0, 8);
		long version = ByteConvert.byteArrayToLong(tmp, 0);
		message.setStartId(version);


		List<UserInfo> userList = new ArrayList<UserInfo>();
		tmp = new byte[4];
		byte[] ary = new byte[256];
		// 8 is also the smallest possible record: 4 bytes of id, 1 sex byte and three length
		// bytes, with all strings empty.
		while( buff.remaining() >= MIN_LEN){
			UserInfo user= new UserInfo();

			buff.get(tmp, 0, 4);
			int userId = ByteConvert.byteArrayToInt(tmp);
			user.setUserId(userId);

			byte sex= buff.get();
			user.setSex(sex);

			int len = abs(buff.get());
			// The check requires len + 1 so that the next field's length byte is still present.
			// The avatar check below needs only len because nothing follows it in the record.
			if(buff.remaining() < len + 1){
				break;
			}
			buff.get(ary, 0, len);
			String birthday = ByteConvert.fromByte(ary, 0, len);
			user.setBirthday(birthday);

			len = abs(buff.get());
			if(buff.remaining() < len + 1){
				break;
			}
			buff.get(ary, 0, len);
			String name = ByteConvert.fromByte(ary, 0, len);
			user.setName(name);

			len = abs(buff.get());
			if(buff.remaining() < len){
				break;
			}
			buff.get(ary, 0, len);
			String avatar = ByteConvert.fromByte(ary, 0, len);
			user.setAvatar(avatar);

			userList.add(user);
		}

		message.setUserList(userList);

		return message;
	}

}
