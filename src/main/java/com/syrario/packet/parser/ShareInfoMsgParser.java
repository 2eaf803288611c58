/*
 * Decodes a share's details: 47 bytes of fixed fields (status, ids, type, time, dimensions, play
 * time, score data, view and comment counts). These are followed by a tag with a one-byte prefix,
 * then a description, cover URL and content with two-byte prefixes. minLen grows by each string
 * length before that string's check, and any failed check nulls the whole message.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ShareInfoRspMsg;
import com.syrario.util.ByteConvert;

public class ShareInfoMsgParser extends AbstractMsgParser {
	/**
	 * 54 = 47 fixed bytes + tag prefix (1) + three two-byte prefixes (6); for example, a tag of 3
	 * and a description of 20 make the description check 77.
	 */
	private static final int MIN_LEN = 54;
	
	@Override
	public Message Parser(byte[] args) {
		int minLen = MIN_LEN;
		ShareInfoRspMsg msg = null;
		if (dataMinLength(args, minLen)) {
			msg = new ShareInfoRspMsg();
			int offset = 0;
			msg.setStatus(args[offset++]);
			msg.setShareId(ByteConvert.byteArrayToInt(args, offset));
			offset += 4;
			msg.setShareUserId(ByteConvert.byteArrayToInt(args, offset));
			offset += 4;
			msg.setType(args[offset++]);
			msg.setTime(ByteConvert.byteArrayToLong(args, offset));
			offset += 8;
			msg.setWidth(ByteConvert.byteArrayToInt(args, offset));
			offset += 4;
			msg.setHeight(ByteConvert.byteArrayToInt(args, offset));
			offset += 4;
			msg.setPlayTime(ByteConvert.byteArrayToInt(args, offset));
			offset += 4;
			msg.setScore(ByteConvert.byteArrayToInt(args, offset));
			offset += 4;
			msg.setScoreTimes(ByteConvert.byteArrayToInt(args, offset));
			offset += 4;
			msg.setMyScore(args[offset++]);
			msg.setViewCount(ByteConvert.byteArrayToInt(args, offset));
			offset += 4;
			msg.setCommentCount(ByteConvert.byteArrayToInt(args, offset));
			offset += 4;
			int tagLen = abs(args[offset++]);
			minLen += tagLen;
			if (dataMinLength(args, minLen)) {
				msg.setTag(ByteConvert.fromByte(args, offset, tagLen));
				offset += tagLen;
				// Two-byte prefixes are read at offset and then stepped past with offset += 2.
				int descriptionLen = abs(ByteConvert.byteArrayToShort(args, offset));
				offset += 2;
				minLen += descriptionLen;
				if (dataMinLength(args, minLen)) {
					msg.setDescription(ByteConvert.fromByte(args, offset, descriptionLen));
					offset += descriptionLen;
					int coverUrlLen = abs(ByteConvert.byteArrayToShort(args, offset));
					offset += 2;
					minLen += coverUrlLen;
					if (dataMinLength(args, minLen)) {
						msg.setCoverUrl(ByteConvert.fromByte(args, offset, coverUrlLen));
						offset += coverUrlLen;
						int contentLen = abs(ByteConvert.byteArrayToShort(args, offset));
						offset += 2;
						minLen += contentLen;
						if (dataMinLength(args, minLen)) {
							msg.setContent(ByteConvert.fromByte(args, offset, contentLen));
							offset += contentLen;
						}else {
							msg = null;
						}
					}else {
						msg = null;
					}
				}else {
					msg = null;
				}
			}else {
				msg = null;
			}
		}
		
		
		
		return msg;
	}
}
