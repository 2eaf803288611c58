/*
 * Decodes a user-profile reply into a UserInfoRspMsg, or returns null when the bytes run short.
 * One offset walks the array in wire order: a 38-byte block of fixed fields, then length-prefixed
 * text fields with the fixed roomId and exp values between them. A separate running minLen grows
 * by each declared length and is checked before that text is read, so reads must stay in exact
 * wire order.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.UserInfoRspMsg;
import com.syrario.util.ByteConvert;

public class UserInfoMsgParser extends AbstractMsgParser {

	/**
	 * Counts every fixed field and every length prefix with all texts empty: 38 bytes from status
	 * through lastupTime, fourteen 1-byte prefixes, three 2-byte prefixes for photo, room
	 * description and intro, and the 4-byte roomId and exp, giving 66.
	 */
	private static final int MIN_LEN=66;
	
	@Override
	public Message Parser(byte[] data) {
		UserInfoRspMsg message = null;
		int minLen = MIN_LEN;
		// Passing this check covers all fixed fields and prefixes while every text length is zero,
		// so the 38-byte block below needs no further checks and the first prefix sits at offset
		// 38.
		if (!dataMinLength(data, minLen)) {
			return message;
		}
		message= new UserInfoRspMsg();
		int offset = 0;
		message.setStatus(data[offset]);
		offset++;
		
		message.setDestUserId(ByteConvert.byteArrayToInt(data, offset));
		offset+=4;
		
		
		message.setRank(ByteConvert.byteArrayToInt(data, offset));
		offset+=4;
		
		message.setCoin(ByteConvert.byteArrayToInt(data, offset));
		offset+=4;
		
		message.setAttentionNum(ByteConvert.byteArrayToInt(data, offset));
		offset+=4;
		
		message.setFansNum(ByteConvert.byteArrayToInt(data, offset));
		offset+=4;
		
		message.setRelation(data[offset]);
		offset++;
		
		message.setUserType(data[offset]);
		offset++;
		
		message.setSex(data[offset]);
		offset++;
		
		message.setCategoryId(ByteConvert.byteArrayToInt(data, offset));
		offset+=4;
		
		message.setVersion(ByteConvert.byteArrayToShort(data, offset));
		offset+=2;
		
		
		message.setLastupTime(ByteConvert.byteArrayToLong(data, offset));
		offset+=8;
		
		//Lon
		int lonSize = abs(data[offset]);
		offset++;
		
		// minLen holds 66 plus every length read so far, which is what the packet needs if all
		// later texts are empty; a 10-byte lon, for example, raises it to 76, covering lon and
		// every remaining fixed byte.
		minLen = minLen + lonSize;
		if (!dataMinLength(data, minLen)) {
			// A failed later check drops the half-filled message and returns null, the same result
			// as a short header.
			return null;
		}
		
		message.setLon(ByteConvert.fromByte(data, offset, lonSize));
		offset=offset+lonSize;
		
		//Lat
		int latSize = abs(data[offset]);
		offset++;
		
		minLen = minLen + latSize;
		if (!dataMinLength(data, minLen)) {
			return null;
		}
		
		message.setLat(ByteConvert.fromByte(data, offset, latSize));
		offset=offset+latSize;
		
		//mobile
		int mobileSize = abs(data[offset]);
		offset++;
		
		minLen = minLen + mobileSize;
		if (!dataMinLength(data, minLen)) {
			return null;
		}
		
		message.setMobile(ByteConvert.fromByte(data, offset, mobileSize));
		offset=offset+mobileSize;
		
		//nickname
		int nicknameSize = abs(data[offset]);
		offset++;
		
		minLen = minLen + nicknameSize;
		if (!dataMinLength(data, minLen)) {		
			return null;
		}
		
		message.setNickname(ByteConvert.fromByte(data, offset, nicknameSize));
		offset=offset+nicknameSize;
		
		//brithday
		int brindaySize = abs(data[offset]);
		offset++;
		
		minLen = minLen + brindaySize;
		if (!dataMinLength(data, minLen)) {			
			return null;
		}
		
		message.setBrithday(ByteConvert.fromByte(data, offset, brindaySize));
		offset=offset+brindaySize;
		
		//avatar
		int avatarSize = abs(data[offset]);
		offset++;
		
		minLen = minLen + avatarSize;
		if (!dataMinLength(data, minLen)) {			
			return null;
		}
		
		message.setAvatar(ByteConvert.fromByte(data, offset, avatarSize));
		offset=offset+avatarSize;
		
		//signatureSize
		int signatureSize = abs(data[offset]);		
		// Here, and for roomName and roomAvatar, the check comes before offset++, which changes
		// nothing because minLen never depends on offset.
		minLen = minLen + signatureSize;
		if (!dataMinLength(data, minLen)) {			
			return null;
		}
		offset++;
		message.setSignature(ByteConvert.fromByte(data, offset, signatureSize));
		offset=offset+signatureSize;
		
		//stateSize
		int stateSize = abs(data[offset]);
		offset++;
		
		minLen = minLen + stateSize;
		if (!dataMinLength(data, minLen)) {			
			return null;
		}
		
		message.setState(ByteConvert.fromByte(data, offset, stateSize));
		offset=offset+stateSize;
		
		//schoolSize
		int schoolSize = abs(data[offset]);
		offset++;
		
		minLen = minLen + schoolSize;
		if (!dataMinLength(data, minLen)) {			
			return null;
		}
		
		message.setSchool(ByteConvert.fromByte(data, offset, schoolSize));
		offset=offset+schoolSize;
		
		//fondSize
		int fondSize = abs(data[offset]);
		offset++;
		
		minLen = minLen + fondSize;
		if (!dataMinLength(data, minLen)) {			
			return null;
		}
		
		message.setFond(ByteConvert.fromByte(data, offset, fondSize));
		offset=offset+fondSize;
		
		//careerSize
		int careerSize = abs(data[offset]);
		offset++;
		
		minLen = minLen + careerSize;
		if (!dataMinLength(data, minLen)) {			
			return null;
		}
		
		message.setCareer(ByteConvert.fromByte(data, offset, careerSize));
		offset=offset+careerSize;
		
		//hauntSize
		int hauntSize = abs(data[offset]);
		offset++;
		
		minLen = minLen + hauntSize;
		if (!dataMinLength(data, minLen)) {		
			return null;
		}
		
		message.setHaunt(ByteConvert.fromByte(data, offset, hauntSize));
		offset=offset+hauntSize;
		
		//photoSize
		int photoSize = ByteConvert.byteArrayToShort(data, offset);
		offset=offset+2;
		photoSize = abs(photoSize);
		
		minLen = minLen + photoSize;
		if (!dataMinLength(data, minLen)) {			
			return null;
		}
		
		message.setPhoto(ByteConvert.fromByte(data, offset, photoSize));
		offset=offset+photoSize;
		
		//roomId
		message.setRoomId(ByteConvert.byteArrayToInt(data, offset));
		offset+=4;
		
		///roomName 
		int roomNameSize = abs(data[offset]);
		minLen = minLen + roomNameSize;
		if (!dataMinLength(data, minLen)) {			
			return null;
		}
		offset++;
		
		message.setRoomName(ByteConvert.fromByte(data, offset, roomNameSize));
		offset=offset+roomNameSize;
		
		//roomAvatarSize
		int roomAvatarSize = abs(data[offset]);
		minLen = minLen + roomAvatarSize;
		if (!dataMinLength(data, minLen)) {			
			return null;
		}
		offset++;
		
		message.setRoomAvatar(ByteConvert.fromByte(data, offset, roomAvatarSize));
		offset=offset+roomAvatarSize;
		
		//roomDescription
		int roomDescriptionSize = ByteConvert.byteArrayToShort(data, offset);
		offset=offset+2;
		roomDescriptionSize = abs(roomDescriptionSize);
		
		minLen = minLen + roomDescriptionSize;
		if (!dataMinLength(data, minLen)) {			
			return null;
		}
		
		message.setRoomDescription(ByteConvert.fromByte(data, offset, roomDescriptionSize));
		offset=offset+roomDescriptionSize;
		
		//exp
		message.setExp(ByteConvert.byteArrayToInt(data, offset));
		offset=offset+4;
		
		//introSize
		int introSize = ByteConvert.byteArrayToShort(data, offset);
		offset=offset+2;
		introSize = abs(introSize);
		
		minLen = minLen + introSize;
		if (!dataMinLength(data, minLen)) {			
			return null;
		}
		
		message.setIntro(ByteConvert.fromByte(data, offset, introSize));
		offset=offset+introSize;
					
		// Here offset equals minLen, the exact number of bytes consumed; any bytes after that are
		// ignored.
		return message;
		
	}
	
}
