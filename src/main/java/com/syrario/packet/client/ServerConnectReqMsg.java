package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;

public class ServerConnectReqMsg extends RequestMessage {

	/**
	 * There are no fields, so the body is always zero bytes.
	 */
	@Override
	public byte[] toByteArray() {
		
		return new byte[0];
	}

	@Override
	public String toString() {
		return "";
	}

}
