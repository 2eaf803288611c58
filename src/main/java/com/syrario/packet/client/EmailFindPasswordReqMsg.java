/*
 * Builds a password recovery request: an account type byte, the byte lengths of the account and
 * the client id, then those two strings. Like CheckUpdateReqMsg it implements LoginServerMessage
 * and DefaultEncryptMessage, and it shares that class's three-header-byte layout.
 */
package com.syrario.packet.client;

import com.syrario.packet.DefaultEncryptMessage;
import com.syrario.packet.LoginServerMessage;
import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

public class EmailFindPasswordReqMsg extends RequestMessage implements LoginServerMessage,DefaultEncryptMessage {

	private byte accountType;
	private String account;
	private String clientId;

	public EmailFindPasswordReqMsg(byte accountType, String account, String clientId) {
		this.accountType=accountType;
		this.account=account;
		this.clientId=clientId;
	}

	@Override
	public byte[] toByteArray() {
		int pos = 0;
		byte[] accountByte = ByteConvert.stringToByteArray(account);
		byte[] clientIdByte = ByteConvert.stringToByteArray(clientId);
		// A 15-byte account and a 6-byte client id give 3+15+6 = 24 bytes, with the client id
		// starting at 18.
		int contentLen = 1 + 1 + 1 + accountByte.length + clientIdByte.length;
		byte[] content = new byte[contentLen];
		content[pos] = accountType;
		pos++;
		// Both lengths are narrowed to one byte each, keeping only their low 8 bits.
		content[pos] = (byte) accountByte.length;
		pos++;
		content[pos] = (byte) clientIdByte.length;
		pos++;
		ByteUtil.copyArray(content, pos, accountByte);
		pos = pos + accountByte.length;
		ByteUtil.copyArray(content, pos, clientIdByte);

		return content;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("accountType:");
		buffer.append(accountType);
		buffer.append("account:");
		buffer.append(account);
		buffer.append("clientId:");
		buffer.append(clientId);
		return buffer.toString();
	}
}
