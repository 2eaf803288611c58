/*
 * Decodes a dial-up result reply from a 24-byte fixed header and two strings, the destination name
 * and then the version. The header holds two longs, an int, a short and two size bytes. It returns
 * null if the header or the declared strings do not fit.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.CallDialupResultRspMsg;
import com.syrario.util.ByteConvert;

public class CallDialupResultMsgParser extends AbstractMsgParser {
	
	/**
	 * Fixed header length; bytes 22 and 23 hold the name and version sizes.
	 */
	private static final int MIN_LEN = 24;

	@Override
	public Message Parser(byte[] data) {

		CallDialupResultRspMsg message = null;
		if(dataMinLength(data, MIN_LEN)){
			int i = 0;
			int destNameSize = abs(data[22]);
			int destVersionSize = abs(data[23]);
			if(dataMinLength(data, MIN_LEN+destNameSize+destVersionSize)){
				
				message = new CallDialupResultRspMsg();
				
				message.setLocalCallId(ByteConvert.byteArrayToLong(data,i));
				i+=8;
				message.setCallId(ByteConvert.byteArrayToLong(data,i));
				i+=8;
				message.setDestUserId(ByteConvert.byteArrayToInt(data,i));
				i+=4;
				message.setTimeout(ByteConvert.byteArrayToShort(data,i));
				i+=2;
				// Steps over the two size bytes already read at offsets 22 and 23, so i reaches 24
				// where the name begins.
				i++;
				i++;
				message.setDestName(ByteConvert.fromByte(data, i, destNameSize));
				// Version starts right after the name, e.g. a name size of 5 puts it at offset 29.
				i = MIN_LEN+destNameSize;
				message.setVersion(
						ByteConvert.fromByte(data, 
								i , destVersionSize));
			}
		}
		
		return message;
	}

}
