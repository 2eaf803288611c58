/*
 * Result of following a user, command 406: a status, the target user id, and an account type byte
 * together with the account string.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：添加关注响应消息
 */
public class FriendAddRspMsg extends ResponseMessage {

	private byte status;// 操作结果
	private int destUserId;// 对方用户Id
	/**
	 * accountType says how to read account; both stay at 0 and null when the setters are not
	 * called.
	 */
	private byte accountType;// 账号类型
	private String account;// 账号

	public FriendAddRspMsg() {
		setCommand(406);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getDestUserId() {
		return destUserId;
	}

	public void setDestUserId(int destUserId) {
		this.destUserId = destUserId;
	}

	public byte getAccountType() {
		return accountType;
	}

	public void setAccountType(byte accountType) {
		this.accountType = accountType;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
