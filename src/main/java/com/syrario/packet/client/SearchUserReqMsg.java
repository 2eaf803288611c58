package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 搜索用户
 */
public class SearchUserReqMsg extends RequestMessage {

	private long startId;
	private int num;
	private String key;
	private byte type;
	
	public SearchUserReqMsg(long startId, int num, String key, byte type){
		this.startId = startId;
		this.num = num;
		this.key = key;
		this.type = type;
	}
	
	@Override
	public byte[] toByteArray() {
		byte[] startIdBuf = ByteConvert.longToByteArray(startId);
		byte[] numBuf = ByteConvert.intToByteArray(num);
		byte[] keyBuf = ByteConvert.stringToByteArray(key);
		// The extra 1 at the end is for type. A 5-byte key gives 8 + 4 + 1 + 5 + 1 = 19 bytes.
		byte[] buf = new byte[startIdBuf.length + numBuf.length + 1 + keyBuf.length + 1];
		int pos = 0;
		ByteUtil.copyArray(buf, pos, startIdBuf);
		pos += startIdBuf.length;
		ByteUtil.copyArray(buf, pos, numBuf);
		pos += numBuf.length;
		buf[pos] = (byte) keyBuf.length;
		pos += 1;
		ByteUtil.copyArray(buf, pos, keyBuf);
		// pos must move past the key so that type lands in the last byte instead of overwriting
		// key data.
		pos += keyBuf.length;
		buf[pos] = type;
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
		sb.append(" type:");
		sb.append(type);
		return sb.toString();
	}

}
