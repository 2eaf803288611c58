/*
 * Heartbeat reply with no payload; the constructor only sets command code 21.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 *  回复包-心跳包
 * 
 */
public class HeartRspMsg extends ResponseMessage {
	
	public HeartRspMsg() {
		super();
		setCommand(21);
	}

}
