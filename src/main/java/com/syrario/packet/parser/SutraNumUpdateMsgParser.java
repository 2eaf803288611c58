/*
 * Decodes a sutra count-update response from fixed offsets: a status byte, an int sutra id and an
 * int count.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.SutraNumUpdateRspMsg;
import com.syrario.util.ByteConvert;

/**
 * 经书转经次数更新响应消息解析
 * 
 */

public class SutraNumUpdateMsgParser extends AbstractMsgParser {

	/**
	 * 1 + 4 + 4 bytes, matching the three reads below.
	 */
	private static final int MIN_LEN = 9;

	@Override
	public Message Parser(byte data[]) {
		if (!dataMinLength(data, MIN_LEN)) {
			return null;
		}
		int index = 0;
		SutraNumUpdateRspMsg rspMsg = new SutraNumUpdateRspMsg();
		rspMsg.setStatus(data[index]);
		index++;
		rspMsg.setSutraId(ByteConvert.byteArrayToInt(data, index));
		index += 4;
		rspMsg.setNum(ByteConvert.byteArrayToInt(data, index));
		index += 4;
		return rspMsg;
	}
}
