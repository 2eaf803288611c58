/*
 * Reads a status byte at offset 0 and a destination user id with byteArrayToInt at offset 1. Null
 * data or fewer than 5 bytes gives null.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.BlackListAddRspMsg;
import com.syrario.util.ByteConvert;

public class BlackListAddMsgParser extends AbstractMsgParser {

	@Override
	public Message Parser(byte[] data) {
		BlackListAddRspMsg message ;
		if(!this.dataMinLength(data, 5)){
			message = null;
		}else{
			message = new BlackListAddRspMsg();
			message.setStatus(data[0]);
			message.setDestUserId(ByteConvert.byteArrayToInt(data, 1));
		}
		return message;
	}

}
