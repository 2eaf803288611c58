/*
 * Reads an 8-byte call id at offset 0, the source user id at 8 and a status byte at 12. The
 * 13-byte minimum covers exactly these fields, otherwise it returns null.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.CallConnectStatusRspMsg;
import com.syrario.util.ByteConvert;

public class CallConnectStatusMsgParser extends AbstractMsgParser {

	private static final int MIN_LEN = 13;
	
	@Override
	public Message Parser(byte[] data) {
		CallConnectStatusRspMsg message;
		
		//验证数据长度
		if(!this.dataMinLength(data, MIN_LEN)){
			message = null;
		}else{
			message = new CallConnectStatusRspMsg();
			int pos = 0;
			long callId = ByteConvert.byteArrayToLong(data, pos);
			pos += 8;
			int from = ByteConvert.byteArrayToInt(data,pos);
			pos += 4;
			byte status = data[pos];
			
			message.setCallId(callId);
			message.setSourceUserId(from);
			message.setStatus(status);
		}
		
		return message;
	}

}
