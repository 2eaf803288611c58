/*
 * Parses a share-comment reply into status, share id, local id and comment id at fixed offsets,
 * returning null when the 17-byte check fails.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ShareCommentRspMsg;
import com.syrario.util.ByteConvert;

public class ShareCommentMsgParser extends AbstractMsgParser {
	/**
	 * 17 = status (1) + share id (4) + local id (8) + comment id (4).
	 */
	private static final int MIN_LEN = 17;
	@Override
	public Message Parser(byte[] args) {
		ShareCommentRspMsg message = null;
		if (dataMinLength(args, MIN_LEN)) {
			message = new ShareCommentRspMsg();
			int offset = 0;
			message.setStatus(args[offset++]);
			message.setShareId(ByteConvert.byteArrayToInt(args, offset));
			offset += 4;
			message.setLocalId(ByteConvert.byteArrayToLong(args, offset));
			offset += 8;
			message.setCommentId(ByteConvert.byteArrayToInt(args, offset));
		}
		
		return message;
	}
	
}
