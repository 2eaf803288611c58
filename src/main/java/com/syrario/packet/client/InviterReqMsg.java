/*
 * Encodes the inviter's user id as the whole body, 4 bytes from ByteConvert.intToByteArray.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;

/**
 * 填写邀请人: userId(4)，邀请人的用户Id
 */
public class InviterReqMsg extends RequestMessage {
	private int userId;

	public InviterReqMsg(int userId) {
		this.userId = userId;
	}

	@Override
	public byte[] toByteArray() {
		return ByteConvert.intToByteArray(userId);
	}

	@Override
	public String toString() {
		return "userId:" + userId;
	}
}
