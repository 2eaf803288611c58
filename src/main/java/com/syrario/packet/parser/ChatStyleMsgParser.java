/*
 * Decodes a styled chat message in the plain chat layout with a style byte added after the content
 * type. The extra byte shifts the content size to offset 24 and the content to 26. It fills the
 * same ChatRspMsg type, adding the style.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ChatRspMsg;
import com.syrario.util.ByteConvert;

public class ChatStyleMsgParser extends AbstractMsgParser {

	@Override
	public Message Parser(byte[] data) {
		int minLen = 26;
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
		
		// Style byte at offset 11.
		message.setStyle(data[i]);
		i++;
		
		message.setTime(ByteConvert.byteArrayToLong(data, i));
		i += 8;
		
		message.setPlayTime(ByteConvert.byteArrayToInt(data, i));
		i += 4;
		
		int messageSize = abs(ByteConvert.byteArrayToShort(data, i));
		if(dataMinLength(data,minLen+messageSize) == false){
			return null;
		}
		i += 2;
		
		message.setContent(ByteConvert.fromByte(data, i, messageSize));
		
		return message;
	}

}
