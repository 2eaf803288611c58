/*
 * Decodes a chat message laid out as short db id, int chat log id, int source user id, content
 * type byte, long time and int play time. A short content size follows at offset 23, and the
 * content itself starts at offset 25.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ChatRspMsg;
import com.syrario.util.ByteConvert;

public class ChatMsgParser extends AbstractMsgParser {

	@Override
	public Message Parser(byte[] data) {
		// Header length: 2 + 4 + 4 + 1 + 8 + 4 + 2 = 25.
		int minLen = 25;
		if(dataMinLength(data,minLen) == false){
			return null;
		}
		
		ChatRspMsg message = new ChatRspMsg();
		
		int i = 0;
		
		message.setDbId(ByteConvert.byteArrayToShort(data));
		i += 2;
		message.setChatlogId(ByteConvert.byteArrayToInt(data, i));
		i += 4;
		message.setSourceUserId(ByteConvert.byteArrayToInt(data, i));
		i += 4;
		
		message.setContentType(data[i]);
		i++;
		
		message.setTime(ByteConvert.byteArrayToLong(data, i));
		i += 8;
		
		message.setPlayTime(ByteConvert.byteArrayToInt(data, i));
		i += 4; 
		
		int messageSize = abs(ByteConvert.byteArrayToShort(data, i));
		// For a content size of 100 the data must hold 125 bytes.
		if(dataMinLength(data,minLen+messageSize) == false){
			return null;
		}
		i += 2;
		
		message.setContent(ByteConvert.fromByte(data, i, messageSize));
		
		return message;
	}
}
