/*
 * Parses a server-info reply made of a one-byte length prefix followed by that many bytes of IP
 * text, passed through abs. It returns null when either length check fails.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ServerInfoRspMsg;
import com.syrario.util.ByteConvert;

public class ServerInfoMsgParser extends AbstractMsgParser {
	private static final int MIN_LEN = 1;
	@Override
	public Message Parser(byte[] args) {
		ServerInfoRspMsg result = null;
		if (dataMinLength(args, MIN_LEN)) {
			int offset = 0;
			int ipLen = abs(args[offset++]);
			// The second bound grows by the prefix value, so a prefix of 9 needs 10 bytes.
			if (dataMinLength(args, MIN_LEN + ipLen)) {
				String ip = ByteConvert.fromByte(args, offset, ipLen);
				result = new ServerInfoRspMsg();
				result.setIp(ip);
			}
		}
		return result;
	}
}
