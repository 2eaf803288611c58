/*
 * A gift box request with an empty body; toString also returns an empty string.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;

public class GiftBoxReqMsg extends RequestMessage {

	@Override
	public byte[] toByteArray() {
		return new byte[0];
	}
	
	@Override
	public String toString() {
		return "";
	}

}
