/*
 * Reads a 4-byte user id at offset 0, a type byte at 4 and an event byte at 5. It needs 6 bytes,
 * and shorter or null data gives null.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.BumpInterceptRspMsg;
import com.syrario.util.ByteConvert;

public class BumpInterceptMsgParser extends AbstractMsgParser {

	private static final int MIN_LEN = 6;

	@Override
	public Message Parser(byte[] data) {
		BumpInterceptRspMsg message;

		if(!this.dataMinLength(data, MIN_LEN)){  //验证数据长度
			message = null; 	
		}else{
			message = new BumpInterceptRspMsg();
			
			int pos = 0;
			int userId = ByteConvert.byteArrayToInt(data, pos);
			pos += 4;
			byte type = data[pos];
			pos += 1;
			byte event = data[pos];
			
			message.setUserId(userId);
			message.setType(type);
			message.setEvent(event);
		}

		return message;
	}


}
