/*
 * Reads a status byte and a four-byte share id at offset 1, gated on a 5-byte minimum; otherwise
 * it returns null.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ShareDeleteRspMsg;
import com.syrario.util.ByteConvert;

public class ShareDeleteMsgParser extends AbstractMsgParser {
	@Override
	public Message Parser(byte[] args) {
		ShareDeleteRspMsg msg = null;
		if (dataMinLength(args, 5)) {
			msg = new ShareDeleteRspMsg();
			msg.setStatus(args[0]);
			msg.setShareId(ByteConvert.byteArrayToInt(args, 1));
		}
		return msg;
	}
}
