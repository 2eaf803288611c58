/*
 * Builds a paged fan list sync request: the start id followed by the count to fetch, with no
 * leading flag byte. The two numbers are encoded first and their lengths size the body.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

public class FansSyncReqMsg extends RequestMessage {
	private long startId; //起始id
	private int num; //同步的数量
	
	public FansSyncReqMsg(long startId, int num) {
		this.startId=startId;
		this.num=num;
	}

	@Override
	public byte[] toByteArray() {

		int pos=0;
		
		byte[] startIdByte=ByteConvert.longToByteArray(startId);
		byte[] numByte=ByteConvert.intToByteArray(num);
		
		// With an 8-byte long and a 4-byte int this is 12 bytes, with num starting at offset 8.
		int contentLen=startIdByte.length+numByte.length;
		byte[] content=new byte[contentLen];

		ByteUtil.copyArray(content, pos, startIdByte);
		pos+=startIdByte.length;
		
		ByteUtil.copyArray(content, pos, numByte);
		
		return content;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer=new StringBuffer();
		buffer.append("startId:");
		buffer.append(startId);
		buffer.append("num:");
		buffer.append(num);
		return buffer.toString();
	}
}
