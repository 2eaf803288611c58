/*
 * Serializes a call status report into a fixed-size body: the call id, the user id, then one byte
 * each for the caller type and the call's local status, in the order of the table above. The
 * constructor sets the values once, and only toByteArray and toString read them.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**Call状态上报
 *		    0/N	N	LONG	Call唯一id	
 *		    0/N+8	N	DWORD	用户唯一id	
 *		    0/N+12	N	BYTE	CALLER类型	
 *		    0/N+13	N	BYTE	CALL端本地状态	
 */
public class CallStatusReqMsg extends RequestMessage  {
	private long callId;
	private int userId;
	private byte callerType;
	private byte callLocalStatus;
	
	public CallStatusReqMsg(long callId, int userId, byte callerType, byte callLocalStatus) {
		this.callId=callId;
		this.userId=userId;
		this.callerType=callerType;
		this.callLocalStatus=callLocalStatus;
	}

	@Override
	public byte[] toByteArray() {
		// pos is the write cursor. Each field advances it by its own encoded length, so the two
		// byte fields land right after the numeric ones: at offsets 12 and 13 when the long takes
		// 8 bytes and the int 4.
		int pos=0;
		byte[] callIdBytes=ByteConvert.longToByteArray(callId);
		byte[] userIdBytes=ByteConvert.intToByteArray(userId);
		
		// Two single bytes follow the numeric fields, so the body is their encoded lengths plus 2;
		// with 8 and 4 bytes that is 14.
		int contentLen=callIdBytes.length+userIdBytes.length+1+1;
		byte[] content= new byte[contentLen];

		ByteUtil.copyArray(content, pos, callIdBytes);
		pos+=callIdBytes.length;
		
		ByteUtil.copyArray(content, pos, userIdBytes);
		pos+=userIdBytes.length;
		
		content[pos]=callerType;
		pos++;
		
		content[pos]=callLocalStatus;
		
		return content;
	}

	@Override
	public String toString() {
		StringBuffer buffer=new StringBuffer();
		buffer.append("callId:");
		buffer.append(callId);
		
		buffer.append("userId:");
		buffer.append(userId);
		
		buffer.append("callerType:");
		buffer.append(callerType);
		
		buffer.append("callLocalStatus:");
		buffer.append(callLocalStatus);
		return buffer.toString();
	}
	
}
