/*
 * Encodes a request for one sutra's count info; the body is only the sutra id converted to bytes.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 经文数量信息请求消息
 * 
 */

public class SutraInfoReqMsg extends RequestMessage {
	/** 经文id */
	private int	sutraId;

	public SutraInfoReqMsg(int sutraId) {
		this.sutraId = sutraId;
	}

	@Override
	public byte[] toByteArray() {
		// 将相关数据转换为字节数组
		byte[] sutraIdArray = ByteConvert.intToByteArray(this.sutraId);
		// 创建空字节数组
		byte[] contents = new byte[sutraIdArray.length];
		int pos = 0;
		// 拷贝sutraId
		ByteUtil.copyArray(contents, pos, sutraIdArray);
		return contents;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("sutraId:").append(this.sutraId);
		return buf.toString();
	}
}
