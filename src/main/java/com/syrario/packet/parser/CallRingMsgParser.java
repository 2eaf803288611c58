/*
 * Decodes an incoming ring whose call id, call type byte, source user id and time fill bytes 0 to
 * 20. Three size bytes at 21 to 23 give the lengths of the source name, push URL and live URL.
 * Those strings follow the 24-byte header in that order, and null is returned unless the whole
 * declared length fits.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.CallRingRspMsg;
import com.syrario.util.ByteConvert;

public class CallRingMsgParser extends AbstractMsgParser {
	
	private static final int MIN_LEN = 24;

	@Override
	public Message Parser(byte[] data) {
		
		CallRingRspMsg message = null;
		if(dataMinLength(data, MIN_LEN)){
			int i = 0;
			int srcNameSize = abs(data[21]);
			int pushStreamUrlSize=abs(data[22]);
			int liveStreamUrlSize=abs(data[23]);
			if(dataMinLength(data, MIN_LEN+srcNameSize+pushStreamUrlSize+liveStreamUrlSize)){
				
				message = new CallRingRspMsg();
				//i起到计数作用，以后每次需要解析其他的数据时请在i基础上加其需要占用的长度
				//此处需要长度为八，解析得到call_id
				message.setCallId(ByteConvert.byteArrayToLong(data,i));
				i+=8;
				message.setCallType(data[i]);
				i++;
				//此处需要长度为四，
				message.setSourceUserId(ByteConvert.byteArrayToInt(data,i));
				i+=4;
				message.setTime(ByteConvert.byteArrayToLong(data,i));
				i+=8;
				// Skips the three size bytes at 21 to 23, moving i from 21 to 24.
				i+=3;
				message.setSourceName(ByteConvert.fromByte(data, i, srcNameSize));
				i = MIN_LEN+srcNameSize;
				message.setPushStreamUrl(
						ByteConvert.fromByte(data, i,pushStreamUrlSize));
				
				// Live URL follows the push URL, e.g. a name size of 4 and a push size of 10 put
				// it at 24 + 4 + 10 = 38.
				i+=pushStreamUrlSize;
				
				message.setLiveStreamUrl(
						ByteConvert.fromByte(data, i,liveStreamUrlSize));
			}
		}

		return message;
	}

}
