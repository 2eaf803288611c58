package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：服务器信息响应消息
 */
public class ServerInfoRspMsg extends ResponseMessage {

	private String ip;
	
	/**
	 * Sets command code 18; ip stays null until setIp is called.
	 */
	public ServerInfoRspMsg() {
		setCommand(18);
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

}
