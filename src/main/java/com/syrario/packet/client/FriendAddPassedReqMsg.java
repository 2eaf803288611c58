/*
 * Serializes a request whose body is only the encoded user id; toString shows that same id.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

public class FriendAddPassedReqMsg extends RequestMessage {
	private int userId;
	
	public FriendAddPassedReqMsg(int userId) {
		this.userId=userId;
	}

	@Override
	public byte[] toByteArray() {
		int pos=0;
		byte[] userIdByte=ByteConvert.intToByteArray(userId);
		
		// The array matches the encoded id's length, so one copy at 0 fills it.
		byte[] data=new byte[userIdByte.length];
		
		ByteUtil.copyArray(data, pos, userIdByte);
		
		return data;
	}

	@Override
	public String toString() {
		StringBuffer buffer=new StringBuffer();
		buffer.append("userId:");
		buffer.append(userId);
		
		return buffer.toString();
	}
	
}
