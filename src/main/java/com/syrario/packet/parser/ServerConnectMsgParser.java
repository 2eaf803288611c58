/*
 * Turns any payload, including null or empty, into a new ServerConnectRspMsg without reading a
 * single byte.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ServerConnectRspMsg;

public class ServerConnectMsgParser extends AbstractMsgParser {
	@Override
	public Message Parser(byte[] args) {
		ServerConnectRspMsg msg = new ServerConnectRspMsg();
		return msg;
	}
}
