/*
 * Encodes a user-info request as the converted userId, a two-byte version and one response flag
 * byte, in that order.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

public class UserInfoReqMsg extends RequestMessage {

	private int userId; //好友用户id整数
	private short version; //2 个字节：版本号
	private byte response; //是否响应 1 个字节：0:不响应，1:响应
	
	
	public UserInfoReqMsg(int userId, short version, byte response) {
		super();
		this.userId = userId;
		this.version = version;
		this.response = response;
	}


	@Override
	public byte[] toByteArray() {
		byte[] friendIdBytes = ByteConvert.intToByteArray(this.userId);	
		// The size is the userId bytes, plus 2 for the version, plus 1 for the flag. With a
		// four-byte int conversion that is 7.
		int size = (friendIdBytes.length + 2 + 1);
	
		byte[] data = new byte[size];
		int curLen = 0;
		
		ByteUtil.copyArray(data, curLen, friendIdBytes);
		curLen += friendIdBytes.length;
		byte[] versionBytes = ByteConvert.shortToByteArray(this.version);
		ByteUtil.copyArray(data, curLen, versionBytes);
		// The cursor moves by the fixed 2 reserved for the version rather than by
		// versionBytes.length, so the flag always lands in the last slot, at size - 1.
		curLen += 2;
		data[curLen] = this.response;
		
		return data;
	}


	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(" userId:");
		buf.append(this.userId);
		buf.append(" version:");
		buf.append(this.version);
		buf.append(" response:");
		buf.append(this.response);
		return buf.toString();
	}
	
	
 
}
