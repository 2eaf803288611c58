/*
 * Decodes a star list page through a ByteBuffer, starting with a 9-byte header of flag byte and
 * long start id. User records of id, sex, birthday, name and avatar are read while at least 8
 * bytes remain. These records carry no intro, and the page header carries no category id. A record
 * that fails a size check is dropped and ends the loop.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ChannelStarRspMsg;
import com.syrario.pojo.UserInfo;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ChannelStarMsgParser extends AbstractMsgParser {

	@Override
	public Message Parser(byte[] data) {
		int minLen = 9;
		if(dataMinLength(data,minLen)){
			ChannelStarRspMsg message = new ChannelStarRspMsg();
			
			ByteBuffer buffer = ByteBuffer.wrap(data);
			
			byte[] startId = new byte[8];
			
			message.setFlag(buffer.get());
			
			buffer.get(startId, 0, 8);
			message.setStartId(ByteConvert.byteArrayToLong(startId,0));
			
			List<UserInfo> starList = new ArrayList<UserInfo>();

			byte[] intTmp = new byte[4];
			// Smallest record: 4 id + 1 sex + three size bytes = 8.
			minLen = 8;
			// Reused scratch for each string; signed size bytes pass the checks only at 127 or
			// below, so 256 bytes is enough.
			byte[] tmp = new byte[256];
			
			while(buffer.remaining()>=minLen){
				UserInfo userInfo = new UserInfo();
				buffer.get(intTmp, 0, 4);
				userInfo.setUserId(ByteConvert.byteArrayToInt(intTmp));
				userInfo.setSex(buffer.get());
				
				int brithdaySize = buffer.get();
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
				// The avatar is the last field, so only its own bytes need to remain.
				if(avatarSize < 0 || buffer.remaining() < avatarSize){
					break;
				}
				buffer.get(tmp, 0, avatarSize);
				userInfo.setAvatar(ByteConvert.fromByte(tmp, 0, avatarSize));
				starList.add(userInfo);
			}
			
			message.setStarList(starList);
			return message;
		}
		
		return null;
	}

}
