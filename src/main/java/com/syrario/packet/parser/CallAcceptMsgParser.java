/*
 * Reads the accepted call's 8-byte id at offset 0 and the source user id at offset 8. It needs 12
 * bytes, otherwise it returns null.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.CallAcceptRspMsg;
import com.syrario.util.ByteConvert;

public class CallAcceptMsgParser extends AbstractMsgParser {

	private static final int MIN_LEN = 12;
	@Override
	public Message Parser(byte[] data) {
		CallAcceptRspMsg message;
		
		//验证数据长度
		if(!this.dataMinLength(data, MIN_LEN)){
			message = null;
		}else{
			message = new CallAcceptRspMsg();
			int pos = 0;
			long callId = ByteConvert.byteArrayToLong(data, pos);
			pos += 8;
			int from = ByteConvert.byteArrayToInt(data,pos);
			message.setCallId(callId);
			message.setSourceUserId(from);
		}
		
		return message;
	}


}
