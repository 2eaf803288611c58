/*
 * Registration reply, command 5. It shares the status, token, DES key and IP fields with
 * LoginRspMsg and adds a password string, but it has no login type or nickname.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：注册响应消息
 */
public class RegisterRspMsg extends ResponseMessage {

	private byte status;// 注册结果
	private int tokenUserId;// 令牌用户Id
	private short tokenCode;// 令牌码
	/**
	 * As in LoginRspMsg, the key array is shared by reference between the setter and the getter.
	 */
	private byte[] desKey;// 8 字节 DES 会话密钥
	private String password;// 密码
	private String ip;// 长连接服务器 IP

	public RegisterRspMsg() {
		setCommand(5);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getTokenUserId() {
		return tokenUserId;
	}

	public void setTokenUserId(int tokenUserId) {
		this.tokenUserId = tokenUserId;
	}

	public short getTokenCode() {
		return tokenCode;
	}

	public void setTokenCode(short tokenCode) {
		this.tokenCode = tokenCode;
	}

	public byte[] getDesKey() {
		return desKey;
	}

	public void setDesKey(byte[] desKey) {
		this.desKey = desKey;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
