/*
 * Gift category menu request with an empty body and empty log text.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;

/**
 * 礼物分类菜单请求，包体为空
 */
public class GiftsMenuReqMsg extends RequestMessage {

	@Override
	public byte[] toByteArray() {
		return new byte[0];
	}

	@Override
	public String toString() {
		return "";
	}
}
