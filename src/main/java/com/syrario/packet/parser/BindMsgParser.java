/*
 * Parses a bind response: a status byte, a type byte, a one-byte length and an id of that length.
 * It returns null if either the 3-byte header or the id is incomplete.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.BindRspMsg;
import com.syrario.util.ByteConvert;

public class BindMsgParser extends AbstractMsgParser {

	@Override
	public Message Parser(byte[] data) {

		int MIN_LEN = 3 ;
		
		BindRspMsg message ;
		
		if(!this.dataMinLength(data, MIN_LEN)){
			message = null;
		}else{
			message = new BindRspMsg();
			int pos = 0;
			byte status = data[pos];
			pos += 1;
			byte type = data[pos];
			pos += 1;
			int len = abs(data[pos]);
			pos += 1;
			// The local minimum grows to 3 + len, which is the end offset of the id.
			MIN_LEN += len;
			
			if(!this.dataMinLength(data, MIN_LEN)){
				return null;
			}else{
				String id = ByteConvert.fromByte(data, pos, len);
				pos += len;		
				message.setStatus(status);
				message.setType(type);
				message.setId(id);
			}
		}

		return message;
	}

}
