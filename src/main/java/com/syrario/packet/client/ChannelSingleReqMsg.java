/*
 * Builds the body for syncing a single-page channel list: a channel status byte, the category id,
 * the last channel id already received and how many channels to fetch. It uses the same layout as
 * ChannelRoomReqMsg, with the status byte where that class has its refresh flag.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 *客户端请求同步单页列表
 *		    0/N	N	BYTE	频道状态
 *		    0/N+1	N	DWORD	分类id
 *		    0/N+1+4	N	LONG	频道最后一个Id
 *		    0/N+1+4+8	N	DWORD	同步的频道数量
 */
public class ChannelSingleReqMsg extends RequestMessage {

	private byte channelStatus;
	private int categoryId;
	private long startId;
	private int num;
	
	public ChannelSingleReqMsg(byte channelStatus,int categoryId,long startId, int num) {
		this.channelStatus=channelStatus;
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
		
		// The leading byte is the status. With 4-byte ints and an 8-byte long the body is 17
		// bytes, with startId at offset 5 and num at 13.
		int dataLen=categoryIdByte.length+1+startIdByte.length+numByte.length;
		byte[] data=new byte[dataLen];

		data[pos]=channelStatus;
		pos++;
		
		ByteUtil.copyArray(data, pos, categoryIdByte);
		// Sets the cursor just past the status byte and the category id, the same as adding
		// categoryIdByte.length to it.
		pos=categoryIdByte.length+1;
		
		ByteUtil.copyArray(data, pos, startIdByte);
		pos+=startIdByte.length;
		
		ByteUtil.copyArray(data, pos, numByte);
		
		return data;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer=new StringBuffer();
		buffer.append("channelStatus:");
		buffer.append(channelStatus);
		buffer.append(" categoryId:");
		buffer.append(categoryId);
		buffer.append("startId:");
		buffer.append(startId);
		buffer.append("num:");
		buffer.append(num);
		return buffer.toString();
	}
	
}
