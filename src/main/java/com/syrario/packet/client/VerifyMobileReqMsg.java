/*
 * Encodes a mobile-verification request: both one-byte lengths come first, then clientId's bytes,
 * then mobile's bytes.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

public class VerifyMobileReqMsg extends RequestMessage {
	
	
	private String clientId;
	private String mobile;
	
	
	public VerifyMobileReqMsg(String clientId, String mobile) {
		super();
		this.clientId = clientId;
		this.mobile = mobile;
	}


	@Override
	public byte[] toByteArray() {
		byte[] clientIdBytes = ByteConvert.stringToByteArray(this.clientId);
		byte[] mobileBytes = ByteConvert.stringToByteArray(this.mobile);
		int size = 2 + clientIdBytes.length + mobileBytes.length;
		
		byte[] data = new byte[size];
		int curLen = 0;
		
		// Both length prefixes come before both payloads, so a reader must take two lengths before
		// any text. VerifyMobileResultReqMsg instead interleaves each length with its own text.
		data[curLen] = (byte) clientIdBytes.length;
		curLen += 1;
		
		data[curLen] = (byte) mobileBytes.length;
		curLen += 1;
		
		ByteUtil.copyArray(data, curLen, clientIdBytes);
		// The mobile text starts after both headers and the clientId payload. With a 3-byte
		// clientId that is 2 + 3 = 5.
		curLen = 2 + clientIdBytes.length;
		
		ByteUtil.copyArray(data, curLen, mobileBytes);
		
		return data;
	}


	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("clientId:");
		buf.append(this.clientId);
		buf.append("mobile:");
		buf.append(this.mobile);
		return buf.toString();
	}


	
	

}
