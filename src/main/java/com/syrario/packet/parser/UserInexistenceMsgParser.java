/*
 * Decodes a user-not-found reply into a UserInexistenceRspMsg, or returns null when the bytes are
 * too short or a length is negative. A 6-byte header holds a 2-byte command, an account-type byte,
 * an account-length byte and a 2-byte data length; the account text and then the raw data follow.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.UserInexistenceRspMsg;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

public class UserInexistenceMsgParser extends AbstractMsgParser {

	private static final int MIN_LEN=6;	
	
	@Override
	public Message Parser(byte[] data) {
		UserInexistenceRspMsg message = null;
		int minLen = MIN_LEN;
		if (!dataMinLength(data, minLen)) {
			return message;
		}
		
		byte accountSize = data[3];
		short dataSize = ByteConvert.byteArrayToShort(data, 4);
		if (accountSize < 0 || dataSize < 0) {
			return message;
		}
		minLen = minLen + accountSize + dataSize;
		if (!dataMinLength(data, minLen)) {
			return message;
		}
		
		message= new UserInexistenceRspMsg();
		int offest = 0;
		message.setDestCommand(ByteConvert.byteArrayToShort(data));
		offest = offest +2;

		message.setAccountType(data[offest]);
		// Jumps past the account-type byte, the account-length byte and the 2-byte data length
		// already read above, so the account starts at index 6.
		offest = offest +4;

		message.setAccount(ByteConvert.fromByte(data, offest, accountSize));
		offest = accountSize+6;

		byte[] dest = new byte[dataSize];
		ByteUtil.copyArray(dest, 0, data, offest, dataSize);
		message.setData(dest);
		return message;
		
	}
	
}
