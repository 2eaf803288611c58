/*
 * Decodes a send confirmation holding a long chat log id in its first 8 bytes, returning null when
 * dataMinLength rejects the data.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ChatSendSuccessRspMsg;
import com.syrario.util.ByteConvert;

public class ChatSendSuccessMsgParser extends AbstractMsgParser {

	@Override
	public Message Parser(byte[] data) {
		int minLen = 8;
		ChatSendSuccessRspMsg message = null;
		if(dataMinLength(data, minLen)){
			message = new ChatSendSuccessRspMsg();
			
			int i = 0;
			message.setChatlogId(ByteConvert.byteArrayToLong(data, i));
		}
		
		return message;
	}

}
