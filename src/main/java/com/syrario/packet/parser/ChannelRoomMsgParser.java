/*
 * Decodes a room list page through a ByteBuffer, starting with a 13-byte header of flag byte, int
 * category id and long start id. Room records follow until fewer than 29 bytes remain or a
 * record's sizes fail a bound check. Each record holds room id, in count, max count, status byte
 * and actor id, then a byte-sized name, a byte-sized avatar, a short-sized description and a long
 * time. A record cut short by a failed check is dropped, while rooms read before it are still
 * returned.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ChannelRoomRspMsg;
import com.syrario.pojo.RoomInfo;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ChannelRoomMsgParser extends AbstractMsgParser {

	@Override
	public Message Parser(byte[] data) {
		
		int minLen = 13;
		if(dataMinLength(data,minLen)){
			ChannelRoomRspMsg message = new ChannelRoomRspMsg();
			
			ByteBuffer buffer = ByteBuffer.wrap(data);
			
			byte[] userId = new byte[4];
			byte[] startId = new byte[8];
			
			message.setFlag(buffer.get());
			
			buffer.get(userId);
			message.setCategoryId(ByteConvert.byteArrayToInt(userId));
			
			buffer.get(startId);
			message.setStartId(ByteConvert.byteArrayToLong(startId, 0));
			
			
			List<RoomInfo> roomList = new ArrayList<RoomInfo>();
			// Scratch buffer reused for every variable-length field; its 2560 bytes also bound the
			// description size.
			byte[] tmp = new byte[2560];
			
			
			// Smallest record: 4 + 4 + 4 + 1 + 4 fixed bytes, 1 name size byte, 1 avatar size
			// byte, 2 description size bytes and 8 time bytes = 29.
			minLen = 29;
			byte[] intTmp = new byte[4];
			byte[] tmp2 = new byte[2];
			byte[] tmp3 = new byte[8];
			
			while(buffer.remaining() >= minLen){
				RoomInfo roomInfo = new RoomInfo();
				buffer.get(intTmp, 0, 4);
				roomInfo.setRoomId(ByteConvert.byteArrayToInt(intTmp));
				
				buffer.get(intTmp, 0, 4);
				roomInfo.setInNum(ByteConvert.byteArrayToInt(intTmp));
				
				buffer.get(intTmp, 0, 4);
				roomInfo.setMaxNum(ByteConvert.byteArrayToInt(intTmp));
				
				roomInfo.setActStatus(buffer.get());
				
				buffer.get(intTmp, 0, 4);
				roomInfo.setActorId(ByteConvert.byteArrayToInt(intTmp));
				
				// The size byte is signed, so stored values above 127 read negative and end the
				// loop at the check below.
				int nameSize = buffer.get();
				// After the name at least 11 bytes must follow: the avatar size byte, 2
				// description size bytes and 8 time bytes.
				if(nameSize < 0 || buffer.remaining() < nameSize + 11){
					break;
				}
				buffer.get(tmp, 0, nameSize);
				roomInfo.setRoomName(ByteConvert.fromByte(tmp, 0, nameSize));
				
				int avatarSize = buffer.get();
				// After the avatar, 10 fixed bytes remain: the 2 description size bytes and 8 time
				// bytes.
				if(avatarSize < 0 || buffer.remaining() < avatarSize + 10){
					break;
				}
				buffer.get(tmp, 0, avatarSize);
				roomInfo.setAvatar(ByteConvert.fromByte(tmp, 0, avatarSize));
				
				
				buffer.get(tmp2);
				int desSize = abs(ByteConvert.byteArrayToShort(tmp2));
				// The description plus the 8-byte time must be left, and the size must fit in tmp.
				if(desSize < 0 || desSize > tmp.length || buffer.remaining() < desSize + 8){
					break;
				}
				buffer.get(tmp, 0, desSize);
				roomInfo.setDescription(ByteConvert.fromByte(tmp, 0, desSize));
				
				buffer.get(tmp3);
				roomInfo.setTime(ByteConvert.byteArrayToLong(tmp3, 0));
				
				roomList.add(roomInfo);
			}
			
			message.setRoomList(roomList);
			return message;
		}
		
		return null;
	}
}
