/*
 * Encodes a friend add request by account: an account type byte, the account's byte length in one
 * byte, then the account bytes.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

public class FriendAddReqMsg extends RequestMessage {
	private byte accountType;
	private String account;
	
	public FriendAddReqMsg(byte accountType,String account) {
		this.accountType=accountType;
		this.account=account;
	}
	@Override
	public byte[] toByteArray() {
		int pos=0;
		byte[] accountByte=ByteConvert.stringToByteArray(account);
		// Two header bytes plus the account; a 10-byte account gives a 12-byte body.
		byte[] data=new byte[accountByte.length+2];
		
		data[pos]=accountType;
		pos++;
		// The cast keeps only the low 8 bits of the length.
		data[pos]=(byte)accountByte.length;
		pos++;
		ByteUtil.copyArray(data, pos, accountByte);
		
		return data;
	}

	@Override
	public String toString() {
		StringBuffer buffer=new StringBuffer();
		buffer.append("accountType :");
		buffer.append(accountType);
		buffer.append("account:");
		buffer.append(account);
		return buffer.toString();
	}
	
}
