/*
 * Decodes ring feedback from a 14-byte header and two URLs laid back to back, push URL first and
 * then live URL. The header holds a long call id, an int user id and two size bytes at offsets 12
 * and 13. It returns null if either length check fails.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.CallRingFeedbackRspMsg;
import com.syrario.util.ByteConvert;

public class CallRingFeedbackMsgParser extends AbstractMsgParser {
	
	private static final int MIN_LEN = 14;

	@Override
	public Message Parser(byte[] data) {

		CallRingFeedbackRspMsg message = null;
		if(dataMinLength(data, MIN_LEN)){
			int i = 0;
			int pushUrlSize = abs(data[12]);
			int liveUrlSize = abs(data[13]);
			if(dataMinLength(data, MIN_LEN+pushUrlSize+liveUrlSize)){
				
				message = new CallRingFeedbackRspMsg();
				
				message.setCallId(ByteConvert.byteArrayToLong(data,i));
				i+=8;
				message.setSourceUserId(ByteConvert.byteArrayToInt(data,i));
				i+=4;
				// Skips the two size bytes so the push URL starts at offset 14.
				i++;
				i++;
				message.setPushStreamUrl(ByteConvert.fromByte(data, 
						i, pushUrlSize));
				// Live URL follows the push URL, e.g. a push size of 20 gives offset 34.
				i = MIN_LEN+pushUrlSize;
				message.setLiveStreamUrl(ByteConvert.fromByte(data, 
						i , liveUrlSize));
			}
		}
		
		return message;
	}

}
