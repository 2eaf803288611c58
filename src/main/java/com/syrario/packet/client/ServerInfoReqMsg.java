package com.syrario.packet.client;

import com.syrario.packet.LoginServerMessage;
import com.syrario.packet.RequestMessage;

/**
 * 服务器信息 请求消息
 */
public class ServerInfoReqMsg extends RequestMessage implements LoginServerMessage{

	/**
	 * There are no fields, so the body is always an empty array.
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
