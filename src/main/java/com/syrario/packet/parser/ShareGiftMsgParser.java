/*
 * Parses a share-gift reply into status, share id, gift id and local id at fixed offsets, or null
 * if the length check fails.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ShareGiftRspMsg;
import com.syrario.util.ByteConvert;

public class ShareGiftMsgParser extends AbstractMsgParser {
	/**
	 * 17 = status (1) + share id (4) + gift id (4) + local id (8).
	 */
	private static final int MIN_LEN = 17;
	@Override
	public Message Parser(byte[] args) {
		ShareGiftRspMsg msg = null;
		if (dataMinLength(args, MIN_LEN)) {
			msg = new ShareGiftRspMsg();
			int offset = 0;
			msg.setStatus(args[offset++]);
			msg.setShareId(ByteConvert.byteArrayToInt(args, offset));
			offset += 4;
			msg.setGiftId(ByteConvert.byteArrayToInt(args, offset));
			offset += 4;
			msg.setLocalId(ByteConvert.byteArrayToLong(args, offset));
		}
		return msg;
	}
	
}
