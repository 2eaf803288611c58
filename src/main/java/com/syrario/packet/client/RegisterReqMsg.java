/*
 * Builds the registration request body from seven values that the constructor only stores. Six of
 * them are strings, each sent as a one-byte length followed by its bytes. The seventh is a single
 * sex byte placed between nickName and birthday. toByteArray writes them in a fixed order, and
 * toString gives a log line.
 */
package com.syrario.packet.client;

import com.syrario.packet.DefaultEncryptMessage;
import com.syrario.packet.LoginServerMessage;
import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 注册请求(登录服务器短连接，默认密钥加密)
 * Each string is a one-byte length followed by its UTF-8 bytes, in this order:
 *		    clientIdLen(1) clientId
 *		    versionLen(1) version
 *		    emailLen(1) email
 *		    nickNameLen(1) nickName
 *		    sex(1)
 *		    birthdayLen(1) birthday
 *		    passwordLen(1) password
 */
public class RegisterReqMsg extends RequestMessage implements LoginServerMessage,DefaultEncryptMessage {
	private String clientId;
	private String version;
	private String email;
	private String nickName;
	private byte sex;
	private String birthday;
	private String password;

	public RegisterReqMsg(String clientId, String version, String email, String nickName, byte sex,
			String birthday, String password) {
		this.clientId = clientId;
		this.version = version;
		this.email = email;
		this.nickName = nickName;
		this.sex = sex;
		this.birthday = birthday;
		this.password = password;
	}

	@Override
	public byte[] toByteArray() {
		// Each string is converted once up front so that the size sum and every prefix use its
		// byte length, not its character count.
		byte[] clientIdByte = ByteConvert.stringToByteArray(clientId);
		byte[] versionByte = ByteConvert.stringToByteArray(version);
		byte[] emailByte = ByteConvert.stringToByteArray(email);
		byte[] nickNameByte = ByteConvert.stringToByteArray(nickName);
		byte[] birthdayByte = ByteConvert.stringToByteArray(birthday);
		byte[] passwordByte = ByteConvert.stringToByteArray(password);

		// The size is six length bytes plus one sex byte plus the string bytes. With strings of 3,
		// 5, 10, 4, 8 and 6 bytes this gives 6 + 1 + 36 = 43.
		int contentLen = (1 + clientIdByte.length) + (1 + versionByte.length) + (1 + emailByte.length)
				+ (1 + nickNameByte.length) + 1 + (1 + birthdayByte.length) + (1 + passwordByte.length);
		byte[] content = new byte[contentLen];
		int pos = 0;
		// The cast keeps only the low eight bits of a length, so the prefix matches the string
		// only up to 255 bytes; a 300-byte string would be prefixed with 44.
		content[pos] = (byte) clientIdByte.length;
		pos++;
		ByteUtil.copyArray(content, pos, clientIdByte);
		pos += clientIdByte.length;
		content[pos] = (byte) versionByte.length;
		pos++;
		ByteUtil.copyArray(content, pos, versionByte);
		pos += versionByte.length;
		content[pos] = (byte) emailByte.length;
		pos++;
		ByteUtil.copyArray(content, pos, emailByte);
		pos += emailByte.length;
		content[pos] = (byte) nickNameByte.length;
		pos++;
		ByteUtil.copyArray(content, pos, nickNameByte);
		pos += nickNameByte.length;
		// The sex byte has no length prefix, so the reading side must take exactly one byte at
		// this point.
		content[pos] = sex;
		pos++;
		content[pos] = (byte) birthdayByte.length;
		pos++;
		ByteUtil.copyArray(content, pos, birthdayByte);
		pos += birthdayByte.length;
		content[pos] = (byte) passwordByte.length;
		pos++;
		// pos is not advanced here because the password is the last field and fills the array to
		// its end.
		ByteUtil.copyArray(content, pos, passwordByte);

		return content;
	}

	/**
	 * The password is left out of the log text.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("clientId:");
		buffer.append(clientId);
		buffer.append(" version:");
		buffer.append(version);
		buffer.append(" email:");
		buffer.append(email);
		buffer.append(" nickName:");
		buffer.append(nickName);
		buffer.append(" sex:");
		// sex is appended as its decimal number, not as a character.
		buffer.append(sex);
		buffer.append(" birthday:");
		buffer.append(birthday);
		return buffer.toString();
	}
}
