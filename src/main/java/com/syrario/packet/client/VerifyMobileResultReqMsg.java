/*
 * Encodes a verification code and a mobile number, each as a one-byte length followed by its
 * bytes, code first.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

public class VerifyMobileResultReqMsg extends RequestMessage {
	
	private String code; //验证码
	private String mobile;
	
	
	public VerifyMobileResultReqMsg(String code, String mobile) {
		super();
		this.code = code;
		this.mobile = mobile;
	}


	@Override
	public byte[] toByteArray() {
		byte[] codeBytes = ByteConvert.stringToByteArray(this.code);
		byte[] mobileBytes = ByteConvert.stringToByteArray(this.mobile);
		
		int size = 2 + codeBytes.length + mobileBytes.length;
		byte[] data = new byte[size];
		int curLen = 0;
		
		data[curLen] = (byte)codeBytes.length;
		curLen += 1;
		
		ByteUtil.copyArray(data, curLen, codeBytes);
		// Mobile's length byte sits directly after the code payload. A 4-byte code puts it at
		// offset 1 + 4 = 5 and the mobile text at 6, for a total size of 2 plus both lengths.
		curLen = 1 + codeBytes.length;
		data[curLen] = (byte) mobileBytes.length;
		curLen += 1;
		
		ByteUtil.copyArray(data, curLen, mobileBytes);
		return data;
	}


	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("code:");
		buf.append(this.code);
		buf.append("mobile:");
		buf.append(this.mobile);
		return buf.toString();
	}
	

	


}
