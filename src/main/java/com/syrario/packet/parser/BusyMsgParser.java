/*
 * Reads an 8-byte call id at offset 0 and the source user id as an int at offset 8. It needs 12
 * bytes, and shorter or null data gives null.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.BusyRspMsg;
import com.syrario.util.ByteConvert;

public class BusyMsgParser extends AbstractMsgParser {

	private static final int MIN_LEN = 12;
	@Override
	public Message Parser(byte[] data) {
		BusyRspMsg message ;
		
		//长度验证
		if(!this.dataMinLength(data, MIN_LEN)){
			message = null;
		}else{
			message = new BusyRspMsg();
			int pos = 0;
			long callId = ByteConvert.byteArrayToLong(data, 0);
			pos += 8;
			int from = ByteConvert.byteArrayToInt(data,pos);
			message.setCallId(callId);
			message.setSourceUserId(from);
		}

		return message;
	}

}
