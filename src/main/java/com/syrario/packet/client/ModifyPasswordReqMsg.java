/*
 * Encodes a password change as two length-prefixed strings, the old password before the new one.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 修改密码请求
 *		    0	M	BYTE	oldPasswordLen
 *		    1	M	BYTE[oldPasswordLen]	oldPassword
 *		    .	M	BYTE	newPasswordLen
 *		    .	M	BYTE[newPasswordLen]	newPassword
 */
public class ModifyPasswordReqMsg extends RequestMessage {
	private String oldPassword;
	private String newPassword;

	public ModifyPasswordReqMsg(String oldPassword, String newPassword) {
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	public byte[] toByteArray() {
		byte[] oldByte = ByteConvert.stringToByteArray(oldPassword);
		byte[] newByte = ByteConvert.stringToByteArray(newPassword);
		// Example: an old password of 6 bytes and a new one of 8 give 1+6+1+8 = 16 bytes, with the
		// second length byte at index 7.
		byte[] content = new byte[1 + oldByte.length + 1 + newByte.length];
		int pos = 0;
		content[pos] = (byte) oldByte.length;
		pos++;
		ByteUtil.copyArray(content, pos, oldByte);
		pos += oldByte.length;
		content[pos] = (byte) newByte.length;
		pos++;
		ByteUtil.copyArray(content, pos, newByte);
		return content;
	}

	/**
	 * Neither password goes into the log text.
	 */
	@Override
	public String toString() {
		return "modify password";
	}
}
