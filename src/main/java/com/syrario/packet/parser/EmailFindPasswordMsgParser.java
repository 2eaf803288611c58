/*
 * Decodes a password recovery reply carrying only a status byte at offset 0, or returns null when
 * dataMinLength rejects one byte.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.EmailFindPasswordRspMsg;

public class EmailFindPasswordMsgParser extends AbstractMsgParser {

	@Override
	public Message Parser(byte[] data) {
		EmailFindPasswordRspMsg message = null;
		if(dataMinLength(data, 1)){
			message = new EmailFindPasswordRspMsg();
			message.setStatus(data[0]);
		}
		return message;
	}
}
