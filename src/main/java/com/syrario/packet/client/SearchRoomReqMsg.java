package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 聊天室搜索请求
 */
public class SearchRoomReqMsg extends RequestMessage{

	private long startId;
	private int num;
	private String key;
	
	public SearchRoomReqMsg(long startId, int num, String key){
		this.startId = startId;
		this.num = num;
		this.key = key;
	}
	
	@Override
	public byte[] toByteArray() {
		byte[] startIdBuf = ByteConvert.longToByteArray(startId);
		byte[] numBuf = ByteConvert.intToByteArray(num);
		byte[] keyBuf = ByteConvert.stringToByteArray(key);
		// For example, a 5-byte key gives 8 + 4 + 1 + 5 = 18 bytes.
		byte[] buf = new byte[startIdBuf.length + numBuf.length + 1 + keyBuf.length];
		int pos = 0;
		ByteUtil.copyArray(buf, pos, startIdBuf);
		pos += startIdBuf.length;
		ByteUtil.copyArray(buf, pos, numBuf);
		pos += numBuf.length;
		// The cast keeps the low 8 bits, so keys over 255 bytes do not get a matching prefix.
		buf[pos] = (byte) keyBuf.length;
		pos += 1;
		ByteUtil.copyArray(buf, pos, keyBuf);
		return buf;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("startId:");
		sb.append(startId);
		sb.append(" num:");
		sb.append(num);
		sb.append(" key:");
		sb.append(key);
		return sb.toString();
	}

}
