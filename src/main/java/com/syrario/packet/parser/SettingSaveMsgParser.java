/*
 * Parses a setting-save reply whose first byte is the status. Any bytes after it are ignored, and
 * a failed length check yields null.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.SettingSaveRspMsg;

public class SettingSaveMsgParser extends AbstractMsgParser {
	private static final int MIN_LEN = 1;
	@Override
	public Message Parser(byte[] args) {
		SettingSaveRspMsg result = null;
		if (dataMinLength(args, MIN_LEN)) {
			result = new SettingSaveRspMsg();
			result.setStatus(args[0]);
		}
		return result;
	}
}
