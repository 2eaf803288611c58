/*
 * A coin query request with no body: toByteArray returns an empty array and toString an empty
 * string.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;

public class CoinQueryReqMsg extends RequestMessage {

	@Override
	public byte[] toByteArray() {
		return new byte[0];
	}
	
	@Override
	public String toString() {
		return "";
	}

}
