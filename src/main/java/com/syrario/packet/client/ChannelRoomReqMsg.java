/*
 * Builds the body of a channel list sync request: a refresh flag byte, then the category id, the
 * last channel id already held and the number of channels wanted. toByteArray encodes the numbers
 * first to size the array, then writes the fields at increasing offsets.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 客户端请求同步频道列表
 *		    0/N	N	BYTE	刷新标志
 *		    0/N+1	N	DWORD	分类id
 *		    0/N+1+4	N	LONG	频道最后一个Id
 *		    0/N+1+4+8	N	DWORD	同步的频道数量
 */
public class ChannelRoomReqMsg extends RequestMessage {
	private byte flag;
	private int categoryId;
	private long startId;
	private int num;
	
	public ChannelRoomReqMsg(byte flag, int categoryId, long startId, int num) {
		this.flag=flag;
		this.categoryId=categoryId;
		this.startId=startId;
		this.num=num;
	}


	@Override
	public byte[] toByteArray() {
		int pos=0;
		
		byte[] categoryIdByte=ByteConvert.intToByteArray(categoryId);
		byte[] startIdByte=ByteConvert.longToByteArray(startId);
		byte[] numByte=ByteConvert.intToByteArray(num);
		
		// One byte for the flag plus the encoded numbers; with a 4-byte int and an 8-byte long
		// this is 1+4+8+4 = 17.
		int dataLen=categoryIdByte.length+1+startIdByte.length+numByte.length;
		byte[] data=new byte[dataLen];

		data[pos]=flag;
		pos++;
		
		ByteUtil.copyArray(data, pos, categoryIdByte);
		// The cursor is recomputed from the flag byte and the category bytes rather than
		// incremented, which gives the same offset, 5 for a 4-byte int.
		pos=categoryIdByte.length+1;
		
		ByteUtil.copyArray(data, pos, startIdByte);
		pos+=startIdByte.length;
		
		ByteUtil.copyArray(data, pos, numByte);
		
		return data;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer=new StringBuffer();
		buffer.append(" flag:");
		buffer.append(flag);
		buffer.append(" categoryId:");
		buffer.append(categoryId);
		buffer.append(" startId:");
		buffer.append(startId);
		buffer.append(" num:");
		buffer.append(num);
		return buffer.toString();
	}
}
