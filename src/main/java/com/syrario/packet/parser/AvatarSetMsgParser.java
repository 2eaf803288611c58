/*
 * Parses an avatar-set response made of a status byte, a type byte, a one-byte length and that
 * many bytes of avatar text. It returns null when the data is too short for either the header or
 * the text.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.AvatarSetRspMsg;
import com.syrario.util.ByteConvert;

public class AvatarSetMsgParser extends AbstractMsgParser {

	private static final int MIN_LEN = 3;
	
	@Override
	public Message Parser(byte[] data) {
		AvatarSetRspMsg message;
		
		if(!this.dataMinLength(data, MIN_LEN)){  //验证数据长度
			message = null; 	
		}else{
			message = new AvatarSetRspMsg();
			int pos = 0;
			byte status = data[pos];
			pos += 1;
			byte type = data[pos];
			pos += 1;
			int len = this.abs(data[pos]);
			pos += 1;
			
			// The bound checked here is pos + len, that is 3 + len, so a zero length passes with
			// only the three header bytes.
			if(!this.dataMinLength(data, pos + len)){ //验证数据长度
				message = null; 	
			}else{
				String avatar = ByteConvert.fromByte(data, pos, len);
				message.setStatus(status);
				message.setType(type);
				message.setAvatar(avatar);
			}
		}

		return message;
	}

}
