/*
 * Decodes a contact sync record of an int contact user id, a phone size byte at offset 4 and the
 * phone string from offset 5; a negative size or short data yields null.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ContactSyncRspMsg;
import com.syrario.util.ByteConvert;

public class ContactSyncMsgParser extends AbstractMsgParser {
	
	private static final int MIN_LEN = 5;

	@Override
	public Message Parser(byte[] data) {

		ContactSyncRspMsg message = null;
		if(dataMinLength(data, MIN_LEN)){
			int i = 0;
			int mobileSize = data[4];
			if(mobileSize < 0){
				return message;
			}
			
			if(dataMinLength(data, MIN_LEN+mobileSize)){
				
				message = new ContactSyncRspMsg();
				
				message.setContactUserId(ByteConvert.byteArrayToInt(data, i));
				i+=4;
				// Steps over the size byte at offset 4.
				i++;
				message.setPhone(ByteConvert.fromByte(data, 
						i, mobileSize));
			}
		}
		
		return message;
	}
}
