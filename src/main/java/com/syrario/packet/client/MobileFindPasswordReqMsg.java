/*
 * Builds the find-password body with both length bytes up front, before either string, unlike the
 * login layout, where each length sits just before its own string.
 */
package com.syrario.packet.client;

import com.syrario.packet.DefaultEncryptMessage;
import com.syrario.packet.LoginServerMessage;
import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 手机找回密码请求，与 EmailFindPasswordReqMsg 同一格式:
 * accountType(1), accountLen(1), clientIdLen(1), account, clientId.
 */
public class MobileFindPasswordReqMsg extends RequestMessage implements LoginServerMessage,DefaultEncryptMessage {

	private byte accountType;
	private String account;
	private String clientId;

	public MobileFindPasswordReqMsg(byte accountType, String account, String clientId) {
		this.accountType = accountType;
		this.account = account;
		this.clientId = clientId;
	}

	@Override
	public byte[] toByteArray() {
		int pos = 0;
		byte[] accountByte = ByteConvert.stringToByteArray(account);
		byte[] clientIdByte = ByteConvert.stringToByteArray(clientId);
		// Three fixed bytes, then the two strings. E.g. an 11-byte account and a 16-byte clientId
		// give 30 bytes: the account fills 3..13 and the clientId starts at 14.
		int contentLen = 1 + 1 + 1 + accountByte.length + clientIdByte.length;
		byte[] content = new byte[contentLen];
		content[pos] = accountType;
		pos++;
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
