/*
 * Achievement-detail monitoring request with an empty body and empty log text.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;

/**
 * 成就详情监听请求，包体为空
 */
public class RealizeListMonitoringReqMsg extends RequestMessage {

	@Override
	public byte[] toByteArray() {
		return new byte[0];
	}

	@Override
	public String toString() {
		return "";
	}
}
