/*
 * Serializes a third-party login request into one byte array. The constructor only stores the
 * fields, and toByteArray writes them in a fixed order: enterType and loginType as single bytes,
 * then clientId, version, token, id, name, sex and avatar, each preceded by its length. Token and
 * avatar get a two-byte length from ByteConvert.shortToByteArray, and the other strings get a
 * one-byte length. toString builds a readable dump of most fields.
 */
package com.syrario.packet.client;

import com.syrario.packet.DefaultEncryptMessage;
import com.syrario.packet.LoginServerMessage;
import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

public class ThirdPartyLoginReqMsg extends RequestMessage implements LoginServerMessage,DefaultEncryptMessage {
	
	private byte enterType;
	private byte loginType;
	private String clientId;
	private String version;
	private String id;
	private String token;
	private String name;
	private String sex;
	private String avatar;
	

	/**
	 * Arguments arrive as token then id, which is the order the encoder writes them in, not the
	 * order the fields are declared.
	 */
	public ThirdPartyLoginReqMsg(byte enterType, byte loginType, String clientId, String version, String token, String id,
			String name, String sex, String avatar) {
		super();
		this.enterType = enterType;
		this.loginType = loginType;
		this.clientId = clientId;
		this.version = version;
		this.id = id;
		this.token = token;
		this.name = name;
		this.sex = sex;
		this.avatar = avatar;
	}


	@Override
	public byte[] toByteArray() {
		byte[] clientIdBytes = ByteConvert.stringToByteArray(this.clientId);
		byte[] versionBytes = ByteConvert.stringToByteArray(this.version);
		byte[] tokenBytes = ByteConvert.stringToByteArray(this.token);
		byte[] idBytes = ByteConvert.stringToByteArray(this.id);
		byte[] nameBytes = ByteConvert.stringToByteArray(this.name);
		byte[] sexBytes = ByteConvert.stringToByteArray(this.sex);
		byte[] avatarBytes = ByteConvert.stringToByteArray(this.avatar);
		
		// Each bracketed term is one field's length prefix plus its payload. For example, a 2-byte
		// clientId, a 1-byte version, a 3-byte token and empty id, name, sex and avatar give 2 + 3
		// + 2 + 5 + 1 + 1 + 1 + 2 = 17.
		int size = 1 + 1 + (1 + clientIdBytes.length) + (1 + versionBytes.length) + (2 + tokenBytes.length)
				 + (1 + idBytes.length) + (1 + nameBytes.length) + (1 + sexBytes.length) + (2 + avatarBytes.length);
		byte[] data = new byte[size];
		int curLen = 0;
		
		data[curLen] = this.enterType;	
		curLen += 1;
		data[curLen] = this.loginType;	
		curLen += 1;
		
		// The one-byte length prefixes are plain (byte) casts of the array length.
		data[curLen] = (byte)clientIdBytes.length;
		curLen += 1;
		ByteUtil.copyArray(data, curLen, clientIdBytes);
		
		// The offset is recomputed from the header sizes because copyArray does not move curLen.
		// The result equals the running offset plus clientIdBytes.length.
		curLen = 1 + 1 + (1 + clientIdBytes.length);
		data[curLen] = (byte)versionBytes.length;
		curLen += 1;
		ByteUtil.copyArray(data, curLen, versionBytes);
		
		curLen += versionBytes.length;
		// The token length is written as two bytes, so it is cast to short before conversion, and
		// the cursor then moves by the fixed 2.
		byte[] tokenLengthBytes = ByteConvert.shortToByteArray((short)tokenBytes.length);
		ByteUtil.copyArray(data, curLen, tokenLengthBytes);
		curLen += 2;
		ByteUtil.copyArray(data, curLen, tokenBytes);
		
		// Each later block first moves curLen past the previous payload and then writes its own
		// prefix, so the last copy ends exactly at data.length.
		curLen += tokenBytes.length;	
		data[curLen] = (byte)idBytes.length;
		curLen += 1;
		ByteUtil.copyArray(data, curLen, idBytes);
		
		curLen += idBytes.length;	
        data[curLen] = (byte)nameBytes.length;
        curLen += 1;
        ByteUtil.copyArray(data, curLen, nameBytes);       

        curLen += nameBytes.length;
        data[curLen] = (byte)sexBytes.length;
        curLen += 1;
        ByteUtil.copyArray(data, curLen, sexBytes);
       
        curLen += sexBytes.length;
        byte[] avatarLengthBytes = ByteConvert.shortToByteArray((short)avatarBytes.length);
        ByteUtil.copyArray(data, curLen, avatarLengthBytes);
        curLen += 2;
        ByteUtil.copyArray(data, curLen, avatarBytes);
		
		return data;
	}


	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("loginType:");
		buf.append(this.loginType);
		buf.append("clientId:");
		buf.append(this.clientId);
		buf.append("version:");
		buf.append(this.version);
		buf.append("token:");
		buf.append(this.token);
		buf.append("id:");
		buf.append(this.id);
		buf.append("name:");
		buf.append(this.name);
		buf.append("avatar:");
		buf.append(this.avatar);
		return buf.toString();
	}

	


}
