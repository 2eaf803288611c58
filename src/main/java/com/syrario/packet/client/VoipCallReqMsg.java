/*
 * Encodes a call request between srcMobile and dectMobile: two one-byte lengths, then srcMobile's
 * bytes, then dectMobile's bytes.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

public class VoipCallReqMsg extends RequestMessage {
	
	private String srcMobile;
	private String dectMobile;
	
	

	public VoipCallReqMsg(String srcMobile, String dectMobile) {
		super();
		this.srcMobile = srcMobile;
		this.dectMobile = dectMobile;
	}

	@Override
	public byte[] toByteArray() {
		byte[] srcMobileBytes = ByteConvert.stringToByteArray(this.srcMobile);
		byte[] dectMobileBytes = ByteConvert.stringToByteArray(this.dectMobile);
		// The size is two header bytes plus both payloads. For example, two 11-byte numbers give 2
		// + 11 + 11 = 24.
		int size = 2 + srcMobileBytes.length + dectMobileBytes.length;
		byte[] data = new byte[size];
		int curLen = 0;
		
		data[curLen] = (byte)srcMobileBytes.length;
		curLen += 1;
		data[curLen] = (byte)dectMobileBytes.length;
		curLen += 1;
		
		ByteUtil.copyArray(data, curLen, srcMobileBytes);
		// dectMobile starts after the two headers and the srcMobile payload, which is 2 + 11 = 13
		// in that example.
		curLen = 2 + srcMobileBytes.length;
		ByteUtil.copyArray(data, curLen, dectMobileBytes);
		return data;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("srcMobile:");
		buf.append(this.srcMobile);
		buf.append("dectMobile:");
		buf.append(this.dectMobile);
		return buf.toString();
	}
	

}
