/*
 * Builds the login body as accountType followed by four length-prefixed strings in a fixed order:
 * account, clientId, password, version.
 */
package com.syrario.packet.client;

import com.syrario.packet.DefaultEncryptMessage;
import com.syrario.packet.LoginServerMessage;
import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 登录请求(登录服务器短连接，默认密钥加密)
 *		    0	M	BYTE	accountType
 *		    1	M	BYTE	accountLen
 *		    2	M	BYTE[accountLen]	account
 *		    .	M	BYTE	clientIdLen
 *		    .	M	BYTE[clientIdLen]	clientId
 *		    .	M	BYTE	passwordLen
 *		    .	M	BYTE[passwordLen]	password
 *		    .	M	BYTE	versionLen
 *		    .	M	BYTE[versionLen]	version
 */
public class LoginReqMsg extends RequestMessage implements LoginServerMessage,DefaultEncryptMessage {
	private byte accountType;
	private String account;
	private String clientId;
	private String password;
	private String version;

	public LoginReqMsg(byte accountType, String account, String clientId, String password, String version) {
		this.accountType = accountType;
		this.account = account;
		this.clientId = clientId;
		this.password = password;
		this.version = version;
	}

	@Override
	public byte[] toByteArray() {
		// All four strings are converted first because their lengths fix the array size before any
		// byte is written.
		byte[] accountByte = ByteConvert.stringToByteArray(account);
		byte[] clientIdByte = ByteConvert.stringToByteArray(clientId);
		byte[] passwordByte = ByteConvert.stringToByteArray(password);
		byte[] versionByte = ByteConvert.stringToByteArray(version);

		// One type byte, plus one length byte and the bytes for each string. E.g. account 11,
		// clientId 16, password 6 and version 5 bytes give 1+12+17+7+6 = 43.
		int contentLen = 1 + (1 + accountByte.length) + (1 + clientIdByte.length)
				+ (1 + passwordByte.length) + (1 + versionByte.length);
		byte[] content = new byte[contentLen];
		int pos = 0;
		content[pos] = accountType;
		pos++;
		// 每个字符串前一个字节的长度
		content[pos] = (byte) accountByte.length;
		pos++;
		ByteUtil.copyArray(content, pos, accountByte);
		pos += accountByte.length;
		content[pos] = (byte) clientIdByte.length;
		pos++;
		ByteUtil.copyArray(content, pos, clientIdByte);
		pos += clientIdByte.length;
		content[pos] = (byte) passwordByte.length;
		pos++;
		ByteUtil.copyArray(content, pos, passwordByte);
		pos += passwordByte.length;
		// Version comes last, so after its copy pos needs no further update.
		content[pos] = (byte) versionByte.length;
		pos++;
		ByteUtil.copyArray(content, pos, versionByte);

		return content;
	}

	/**
	 * The password is left out of the log text.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("accountType:");
		buffer.append(accountType);
		buffer.append(" account:");
		buffer.append(account);
		buffer.append(" clientId:");
		buffer.append(clientId);
		buffer.append(" version:");
		buffer.append(version);
		return buffer.toString();
	}
}
