/*
 * Serializes a channel sync request with no category: a refresh flag byte, the last channel id
 * held and the count to sync. The numbers are encoded first so their lengths can size the array.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/*
 *		    0/N	N	BYTE	刷新标志
 *		    0/N+1	N	LONG	频道最后一个Id
 *		    0/N+1+8	N	DWORD	同步的频道数量
 */
public class ChannelStarReqMsg extends RequestMessage {
	private byte flag;
	private long startId; //频道最后一个id
	private int num; //同步的频道数量
	
	public ChannelStarReqMsg(byte flag,long startId,int num) {
		this.flag=flag;
		this.startId=startId;
		this.num=num;
	}

	@Override
	public byte[] toByteArray() {

		int pos=0;
		
		byte[] startIdByte=ByteConvert.longToByteArray(startId);
		byte[] numByte=ByteConvert.intToByteArray(num);
		
		// With an 8-byte long and a 4-byte int the body is 13 bytes: flag at 0, startId at 1, num
		// at 9.
		int dataLen=startIdByte.length+1+numByte.length;
		byte[] data=new byte[dataLen];

		data[pos]=flag;
		pos++;
		
		ByteUtil.copyArray(data, pos, startIdByte);
		// Equals the old cursor plus the id length, since the flag byte left the cursor at 1.
		pos=startIdByte.length+1;
		
		ByteUtil.copyArray(data, pos, numByte);
		
		return data;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer=new StringBuffer();
		buffer.append("flag:");
		buffer.append(flag);
		buffer.append("startId:");
		buffer.append(startId);
		buffer.append(" num:");
		buffer.append(num);
		return buffer.toString();
	}
}
