/*
 * Serializes an email change request whose body is the encoded email alone, with no length prefix
 * or other fields.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 修改邮箱请求
 * 		    0/N	N	BYTE[ ]	邮箱	
 */
public class EmailModifyReqMsg extends RequestMessage {
	private String email;
	
	public EmailModifyReqMsg(String email) {
		this.email=email;
	}

	@Override
	public byte[] toByteArray() {
		byte[] emailByte=ByteConvert.stringToByteArray(email);
		
		// The array is the same size as the encoded bytes, so the single copy at offset 0 fills
		// it.
		byte[] content=new byte[emailByte.length];
		ByteUtil.copyArray(content, 0, emailByte);
		
		return content;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer=new StringBuffer();
		buffer.append(" email:");
		buffer.append(email);
		return buffer.toString();
	}
	
}
