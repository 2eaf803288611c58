/*
 * Serializes one contact for sync: three one-byte lengths for client id, phone and name, then the
 * three strings in that order. The strings are encoded once up front so their lengths can both
 * size the array and fill the header.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

public class ContactSyncReqMsg extends RequestMessage {
	private String clientId;
	private String phone;
	private String name;

	public ContactSyncReqMsg(String clientId, String phone, String name) {
		super();
		this.clientId = clientId;
		this.phone = phone;
		this.name = name;
	}

	@Override
	public byte[] toByteArray() {
		byte[] clientIdArr = ByteConvert.stringToByteArray(clientId);
		byte[] phoneArr = ByteConvert.stringToByteArray(phone);
		byte[] nameArr = ByteConvert.stringToByteArray(name);
		
		// Three header bytes plus the strings. With lengths 4, 11 and 6 the body is 24 bytes, with
		// the phone at 7 and the name at 18.
		int dataLen=3+clientIdArr.length+phoneArr.length+nameArr.length;
		byte[] data = new byte[dataLen];

		int pos = 0;
		data[pos] = (byte) clientIdArr.length;
		pos++;
		data[pos] = (byte) phoneArr.length;
		pos++;
		data[pos] = (byte) nameArr.length;
		pos++;
		ByteUtil.copyArray(data, pos, clientIdArr);
		// Same as advancing past the client id, since the header had already moved the cursor to
		// 3.
		pos = clientIdArr.length + 3;
		ByteUtil.copyArray(data, pos, phoneArr);
		pos = pos + phoneArr.length;
		ByteUtil.copyArray(data, pos, nameArr);

		return data;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(" clientId:");
		buffer.append(clientId);
		buffer.append(" phone:");
		buffer.append(phone);
		buffer.append(" name:");
		buffer.append(name);
		return buffer.toString();
	}

}
