/*
 * Tells a client that the target account of an earlier command does not exist. It names that
 * command, the account and its type, and returns the data the request carried.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：用户不存在通知消息
 */
public class UserInexistenceRspMsg extends ResponseMessage {

	/**
	 * A short, unlike the other fields, so only command values from -32768 to 32767 fit.
	 */
	private short destCommand;// 失败的指令
	private byte accountType;// 账号类型
	private String account;// 账号
	private byte[] data;// 原请求附带的数据

	public UserInexistenceRspMsg() {
		setCommand(304);
	}

	public short getDestCommand() {
		return destCommand;
	}

	public void setDestCommand(short destCommand) {
		this.destCommand = destCommand;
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

	public byte[] getData() {
		return data;
	}

	/**
	 * The array reference itself is stored, not a copy.
	 */
	public void setData(byte[] data) {
		this.data = data;
	}
}
