/*
 * Decodes a hang-up notice of a long call id followed by an int source user id, 12 bytes in all;
 * any bytes past 12 are ignored and short data yields null.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.CallHangupRspMsg;
import com.syrario.util.ByteConvert;

public class CallHangupMsgParser extends AbstractMsgParser {

	private static final int MIN_LEN = 12;

	@Override
	public Message Parser(byte[] data) {

		CallHangupRspMsg message = null;
		if (!dataMinLength(data, MIN_LEN)) {
			return message;
		}

		message = new CallHangupRspMsg();
		int i = 0;
		message.setCallId(ByteConvert.byteArrayToLong(data, i));
		i += 8;
		message.setSourceUserId(ByteConvert.byteArrayToInt(data, i));

		return message;
	}

}
