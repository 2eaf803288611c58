/*
 * Encodes an invite as two type bytes, a one-byte account length and then the account bytes.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 发送邀请(55): accountType(1)，inviteType(1)，账号长度(1)，账号(手机号或邮箱)
 */
public class InviteReqMsg extends RequestMessage {
	private byte accountType;
	private byte inviteType;
	private String account;

	public InviteReqMsg(byte accountType, byte inviteType, String account) {
		this.accountType = accountType;
		this.inviteType = inviteType;
		this.account = account;
	}

	@Override
	public byte[] toByteArray() {
		byte[] accountByte = ByteConvert.stringToByteArray(account);
		// Three fixed bytes come before the account; e.g. an 11-byte account gives a 14-byte body,
		// with 11 at index 2 and the account from index 3.
		byte[] data = new byte[accountByte.length + 3];
		data[0] = accountType;
		data[1] = inviteType;
		data[2] = (byte) accountByte.length;
		ByteUtil.copyArray(data, 3, accountByte);
		return data;
	}

	@Override
	public String toString() {
		return "accountType:" + accountType + " inviteType:" + inviteType + " account:" + account;
	}
}
