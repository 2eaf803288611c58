/*
 * Decodes a single-user list page through a ByteBuffer, starting with a 13-byte header of flag,
 * int category id and long start id. User records are read while at least 10 bytes remain. Each
 * record is user id, sex byte, byte-sized birthday, name and avatar strings, then a short-sized
 * intro. Parsing stops at the first record whose sizes are negative or longer than what is left,
 * keeping the users already added.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ChannelSingleRspMsg;
import com.syrario.pojo.UserInfo;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ChannelSingleMsgParser extends AbstractMsgParser {

	@Override
	public Message Parser(byte[] data) {
		int minLen = 13;
		if(dataMinLength(data,minLen)){
			ChannelSingleRspMsg message = new ChannelSingleRspMsg();
			
			ByteBuffer buffer = ByteBuffer.wrap(data);
			
			// Reused later for each record's user id.
			byte[] userId = new byte[4];
			byte[] startId = new byte[8];
			
			message.setFlag(buffer.get());
			
			buffer.get(userId, 0, 4);
			message.setCategoryId(ByteConvert.byteArrayToInt(userId));
			
			buffer.get(startId, 0, 8);
			message.setStartId(ByteConvert.byteArrayToLong(startId, 0));
			
			List<UserInfo> userList = new ArrayList<UserInfo>();
			// Smallest record: 4 id + 1 sex + birthday, name and avatar size bytes + 2 intro size
			// bytes = 10.
			minLen = 10;
			
			byte[] tmp = new byte[2560];
			byte[] tmp2 = new byte[2];
			while(buffer.remaining() >= minLen){
				UserInfo userInfo = new UserInfo();
				buffer.get(userId, 0, 4);
				userInfo.setUserId(ByteConvert.byteArrayToInt(userId));
				userInfo.setSex(buffer.get());
				
				int brithdaySize = buffer.get();
				// One more byte, the name size, must follow the birthday.
				if(brithdaySize < 0 || buffer.remaining() < brithdaySize + 1){
					break;
				}
				buffer.get(tmp, 0, brithdaySize);
				userInfo.setBirthday(ByteConvert.fromByte(tmp, 0, brithdaySize));
				
				int nameSize = buffer.get();
				if(nameSize < 0 || buffer.remaining() < nameSize + 1){
					break;
				}
				buffer.get(tmp, 0, nameSize);
				userInfo.setName(ByteConvert.fromByte(tmp, 0, nameSize));

				int avatarSize = buffer.get();
				// Two intro size bytes must follow the avatar.
				if(avatarSize < 0 || buffer.remaining() < avatarSize + 2){
					break;
				}
				buffer.get(tmp, 0, avatarSize);
				userInfo.setAvatar(ByteConvert.fromByte(tmp, 0, avatarSize));
				
				buffer.get(tmp2);
				int introSize = abs(ByteConvert.byteArrayToShort(tmp2));
				// The intro is the record's last field, so only its own bytes need to remain.
				if(introSize < 0 || introSize > tmp.length || buffer.remaining() < introSize){
					break;
				}
				buffer.get(tmp, 0, introSize);
				userInfo.setIntro(ByteConvert.fromByte(tmp, 0, introSize));
				
				userList.add(userInfo);
			}
			
			message.setUserList(userList);
			
			return message;
		}
		
		return null;
	}
}
