/*
 * Login reply, command 3. It carries a status, a token made of tokenUserId and tokenCode, a DES
 * session key, the IP of the long-connection server, a login type and a nickname.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：登录响应消息(也是第三方登录 22 的响应)
 */
public class LoginRspMsg extends ResponseMessage {

	private byte status;// 登录结果，见 LoginStatuses
	private int tokenUserId;// 令牌用户Id
	/**
	 * tokenCode is a short, so it holds values from -32768 to 32767.
	 */
	private short tokenCode;// 令牌码
	/**
	 * The setter stores the array reference as given and the getter returns that same array, so a
	 * caller's change to it shows through here.
	 */
	private byte[] desKey;// 8 字节 DES 会话密钥
	private String ip;// 长连接服务器 IP
	private byte type;// 登录类型
	private String nickname;// 昵称

	public LoginRspMsg() {
		setCommand(3);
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

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
