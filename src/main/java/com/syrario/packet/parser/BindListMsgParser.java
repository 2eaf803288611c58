/*
 * Parses a run of entries, each a type byte, a length byte and a name, into parallel type and name
 * lists kept at the same index. Parsing stops at the first entry that does not fit. A message is
 * returned even when no entry was read.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.BindListRspMsg;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class BindListMsgParser extends AbstractMsgParser {

	@Override
	public Message Parser(byte[] data) {

		BindListRspMsg message = new BindListRspMsg();
		ByteBuffer bb = ByteBuffer.wrap(data);
		
		List<Byte> typeList = new ArrayList<Byte>();
		List<String> nameList = new ArrayList<String>();
		
		// A 256-byte scratch buffer is enough because abs yields at most 127 or 999999, and 999999
		// always fails the remaining check before any read.
		byte[] ary = new byte[256];
		while( bb.remaining()>=2 ){ //验证数据长度
			byte type = bb.get();
			int len = abs(bb.get());
			
			if(bb.remaining()<len) {
				break;
			}
			
			bb.get(ary, 0, len);
			String userName = ByteConvert.fromByte(ary, 0, len);	
			
			typeList.add(type);
			nameList.add(userName);
		}
		
		 message.setType(typeList);
		 message.setUsername(nameList);

		return message;
	}

}
