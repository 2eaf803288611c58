/*
 * Reads a register response into a RegisterRspMsg: a status byte, a four-byte token user id, a
 * two-byte code and an eight-byte key, then a password and an ip, each preceded by its own
 * one-byte length. A running minimum length starts at the fixed part. It grows by each string
 * length before that string is read, and null is returned as soon as dataMinLength rejects the
 * array.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.RegisterRspMsg;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

public class RegisterMsgParser extends AbstractMsgParser {

	/*
	 * status：1 
	 * tokenUserId：4 
	 * code：2 
	 * desKey：8 
	 * password长度：1 
	 * password：变长 
	 * ip长度：1 
	 * ip：变长
	 */
	private static final int MIN_LEN = 17;

	@Override
	public Message Parser(byte[] bytes) {
		RegisterRspMsg msg = null;
		int minLen = MIN_LEN;
		
		if (dataMinLength(bytes, minLen)) {
			int offset = 0;
			byte status = bytes[offset];
			offset += 1;
			int tokenUserId = ByteConvert.byteArrayToInt(bytes, offset);
			offset += 4;
			short tokenCode = ByteConvert.byteArrayToShort(bytes, offset);
			offset += 2;
			byte[] desKey = new byte[8];
			ByteUtil.copyArray(desKey, 0, bytes, offset, 8);
			offset += 8;
			int passwordSize = abs(bytes[offset]);
			offset += 1;
			// MIN_LEN already counts both length bytes, so only the string bytes are added. A
			// password length of 6 raises the minimum from 17 to 23.
			minLen += passwordSize;
			if (dataMinLength(bytes, minLen)) {
				String password = ByteConvert.fromByte(bytes, offset, passwordSize);
				offset += passwordSize;
				int ipSize = abs(bytes[offset]);
				offset += 1;
				minLen += ipSize;
				if (dataMinLength(bytes, minLen)) {
					String ip = ByteConvert.fromByte(bytes, offset, ipSize);
					offset += ipSize;

					// 构造消息
					msg = new RegisterRspMsg();
					msg.setStatus(status);
					msg.setTokenUserId(tokenUserId);
					msg.setTokenCode(tokenCode);
					msg.setDesKey(desKey);
					msg.setPassword(password);
					msg.setIp(ip);
				}
			}
		}
		return msg;
	}
}
