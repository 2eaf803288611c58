/*
 * Decodes the full sutra list. An 8-byte start id is followed by records, each an int sutra id, a
 * name with a 1-byte length and an int count. The records are read from a ByteBuffer until the
 * remaining bytes cannot hold another record.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.SutraListRspMsg;
import com.syrario.pojo.SutraInfo;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有经书信息列表响应消息解析
 * 
 */

public class SutraListMsgParser extends AbstractMsgParser {

	@Override
	public Message Parser(byte data[]) {
	    final int minLen = 8;
		if (!dataMinLength(data, minLen)) {
			return null;
		}
		
		SutraListRspMsg rspMsg = new SutraListRspMsg();
		ByteBuffer buf = ByteBuffer.wrap(data);
		
		byte[] startIdArr = new byte[8];
		buf.get(startIdArr, 0, 8);
		rspMsg.setStartId(ByteConvert.byteArrayToLong(startIdArr, 0));
		
		List<SutraInfo> sutraList = new ArrayList<SutraInfo>();
		SutraInfo sutraInfo = null;
		//固定最小长度9, 经书名称长度标识
		final int min = 4+1+4;
		final byte[] sutraIdArr = new byte[4];
		final byte[] numArr = new byte[4];
		int nameSize = 0;
		while(buf.remaining() >= min){
			sutraInfo = new SutraInfo();
			buf.get(sutraIdArr, 0, 4);
			sutraInfo.setSutraId(ByteConvert.byteArrayToInt(sutraIdArr));
			
			nameSize = abs(buf.get());
			// The +4 reserves the count that follows the name. For example, a name length of 12
			// needs 16 bytes left, otherwise this record is dropped and the loop ends.
			if(buf.remaining() < nameSize + 4){
				break;
			}
			byte[] nameArr = new byte[nameSize];
			buf.get(nameArr, 0, nameSize);
			sutraInfo.setName(ByteConvert.fromByte(nameArr, 0, nameSize));
			
			buf.get(numArr, 0, 4);
			sutraInfo.setNum(ByteConvert.byteArrayToInt(numArr));
			sutraList.add(sutraInfo);
		}
		rspMsg.setSutraList(sutraList);
		return rspMsg;
	}
}
