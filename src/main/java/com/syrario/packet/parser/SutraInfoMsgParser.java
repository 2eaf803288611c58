/*
 * Decodes one sutra's details at a moving index. After a status byte and an int sutra id come
 * name, master, lection and description strings with 2-byte lengths, then big and small image URLs
 * with 1-byte lengths, an audio URL with a 2-byte length, and a trailing int count. A running
 * minimum is raised by each string length and rechecked before that string is read.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.SutraInfoRspMsg;
import com.syrario.util.ByteConvert;

/**
 * 经书信息响应消息解析
 * 
 */
public class SutraInfoMsgParser extends AbstractMsgParser {

	/**
	 * 21 is 1 + 4 + 2 + 2 + 2 + 2 + 1 + 1 + 2 + 4, the size with every string empty.
	 */
	private static final int MIN_LEN = 21;

	@Override
	public Message Parser(byte data[]) {
		if (!dataMinLength(data, MIN_LEN)) {
			return null;
		}
		int minLen = MIN_LEN;
		int index = 0;
		SutraInfoRspMsg rspMsg = new SutraInfoRspMsg();
		rspMsg.setStatus(data[index]);
		index++;
		rspMsg.setSutraId(ByteConvert.byteArrayToInt(data, index));
		index += 4;
		
		int nameSize = abs(ByteConvert.byteArrayToShort(data, index));
		index += 2;
		// Because minLen already counts every later length prefix and the final 4-byte count, each
		// check also guarantees the reads after it. For example, a 6-byte name raises the
		// requirement to 27.
		minLen += nameSize;
		if (!dataMinLength(data, minLen)) {
			return null;
		}
		rspMsg.setName(ByteConvert.fromByte(data, index, nameSize));
		index += nameSize;
		
		int masterSize = abs(ByteConvert.byteArrayToShort(data, index));
		index += 2;
		minLen += masterSize;
		if (!dataMinLength(data, minLen)) {
			return null;
		}
		rspMsg.setMaster(ByteConvert.fromByte(data, index, masterSize));
		index += masterSize;
		
		int lectionSize = abs(ByteConvert.byteArrayToShort(data, index));
		index += 2;
		minLen += lectionSize;
		if (!dataMinLength(data, minLen)) {
			return null;
		}
		rspMsg.setLection(ByteConvert.fromByte(data, index, lectionSize));
		index += lectionSize;
		
		int descriptionSize = abs(ByteConvert.byteArrayToShort(data, index));
		index += 2;
		minLen += descriptionSize;
		if (!dataMinLength(data, minLen)) {
			return null;
		}
		rspMsg.setDescription(ByteConvert.fromByte(data, index, descriptionSize));
		index += descriptionSize;
		
		// The 1-byte length is read before the check, but index advances only after it. The
		// resulting offsets match the 2-byte fields above.
		int bigImgUrlSize = abs(data[index]);
		minLen += bigImgUrlSize;
		if (!dataMinLength(data, minLen)) {
			return null;
		}
		index++;
		rspMsg.setBigImgUrl(ByteConvert.fromByte(data, index, bigImgUrlSize));
		index += bigImgUrlSize;
		
		int smallImgUrlSize = abs(data[index]);
		minLen += smallImgUrlSize;
		if (!dataMinLength(data, minLen)) {
			return null;
		}
		index++;
		rspMsg.setSmallImgUrl(ByteConvert.fromByte(data, index, smallImgUrlSize));
		index += smallImgUrlSize;
		
		int audioUrlSize = abs(ByteConvert.byteArrayToShort(data, index));
		index += 2;
		minLen += audioUrlSize;
		if (!dataMinLength(data, minLen)) {
			return null;
		}
		rspMsg.setAudioUrl(ByteConvert.fromByte(data, index, audioUrlSize));
		index += audioUrlSize;
		// The earlier checks have already reserved these last four bytes.
		rspMsg.setNum(ByteConvert.byteArrayToInt(data, index));
		index += 4;
		return rspMsg;
	}
}
