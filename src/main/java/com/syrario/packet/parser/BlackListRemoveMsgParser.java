/*
 * Reads a status byte at offset 0 and the removed destination user id as an int starting at offset
 * 1. Null data or fewer than 5 bytes gives null.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.BlackListRemoveRspMsg;
import com.syrario.util.ByteConvert;

public class BlackListRemoveMsgParser extends AbstractMsgParser {

	@Override
	public Message Parser(byte[] data) {

		BlackListRemoveRspMsg message;
		if(!this.dataMinLength(data, 5)){
			message = null;
		}else{
			message = new BlackListRemoveRspMsg();
			message.setStatus(data[0]);
			message.setDestUserId(ByteConvert.byteArrayToInt(data, 1));
		}
		return message;
	}


}
