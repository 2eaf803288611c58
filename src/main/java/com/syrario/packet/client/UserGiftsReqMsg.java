/*
 * Encodes a request made of userId followed directly by num, each converted with
 * ByteConvert.intToByteArray and placed back to back.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

public class UserGiftsReqMsg extends RequestMessage {

	private int userId;
	private int num;
	
	
	public UserGiftsReqMsg(int userId, int num) {
		super();
		this.userId = userId;
		this.num = num;
	}


	@Override
	public byte[] toByteArray() {
		byte[] userIdBytes = ByteConvert.intToByteArray(this.userId);
		byte[] numBytes = ByteConvert.intToByteArray(this.num);
		// The size comes from the converted arrays rather than a constant. So num always starts at
		// offset userIdBytes.length, whatever width the conversion produces.
		int size = (userIdBytes.length + numBytes.length);
		byte[] data = new byte[size];
		int curLen = 0;
		
		ByteUtil.copyArray(data, curLen, userIdBytes);
		curLen += userIdBytes.length;
		ByteUtil.copyArray(data, curLen, numBytes);
		
		return data;
	}


	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("userId:");
		buf.append(this.userId);
		buf.append("num:");
		buf.append(this.num);
		return buf.toString();
	}
	

}
