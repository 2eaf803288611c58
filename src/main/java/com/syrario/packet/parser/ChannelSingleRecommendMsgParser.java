/*
 * Decodes a recommendation made of an int category id, an int user id and a size byte at offset 8,
 * followed by the avatar string; returns null if the avatar does not fit.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ChannelSingleRecommendRspMsg;
import com.syrario.util.ByteConvert;

public class ChannelSingleRecommendMsgParser extends AbstractMsgParser {

	@Override
	public Message Parser(byte[] data) {
		
		int minLen = 9;
		ChannelSingleRecommendRspMsg message = null;
		if(dataMinLength(data,minLen)){
			message = new ChannelSingleRecommendRspMsg();
			int i = 0;
			message.setCategoryId(ByteConvert.byteArrayToInt(data, i));
			i+=4;
			message.setUserId(ByteConvert.byteArrayToInt(data, i));
			i += 4;
			int avatarSize = abs(data[i]);
			i++;
			// A size of 12 would require 9 + 12 = 21 bytes.
			minLen = minLen + avatarSize;
			if(dataMinLength(data,minLen)==false){
				return null;
			}
			message.setAvatar(ByteConvert.fromByte(data, i, avatarSize));
			i += avatarSize;
			
		}
		
		return message;
	}
}
