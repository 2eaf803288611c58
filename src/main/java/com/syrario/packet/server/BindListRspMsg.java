/*
 * Carries the bound third-party accounts as two parallel lists, tagged with command 24.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

import java.util.List;

/**
 * 
 * 功能：已绑定第三方账号列表响应消息
 */
public class BindListRspMsg extends ResponseMessage {

	/**
	 * Index i of type goes with index i of username, so set both lists together and keep them the
	 * same length.
	 */
	private List<Byte> type;// 账号类型，与 username 一一对应
	private List<String> username;// 第三方账号名

	public BindListRspMsg() {
		setCommand(24);
	}

	public List<Byte> getType() {
		return type;
	}

	public void setType(List<Byte> type) {
		this.type = type;
	}

	public List<String> getUsername() {
		return username;
	}

	public void setUsername(List<String> username) {
		this.username = username;
	}
}
