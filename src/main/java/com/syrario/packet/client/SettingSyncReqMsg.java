package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;

/**
 * 同步设置
 */
public class SettingSyncReqMsg extends RequestMessage{

	/**
	 * There are no fields, so the body is always zero bytes.
	 */
	@Override
	public byte[] toByteArray() {

		return new byte[0];
	}

	@Override
	public String toString() {

		return null;
	}

}
