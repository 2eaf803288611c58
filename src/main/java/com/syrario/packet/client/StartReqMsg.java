/*
 * Encodes a startup request whose whole body is the user id converted to bytes.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 启动请求消息
 * 
 */

public class StartReqMsg extends RequestMessage {
	/** 用户id */
	private int	userId;

	public StartReqMsg(int userId) {
		this.userId = userId;
	}

	@Override
	public byte[] toByteArray() {
		// 将相关数据转换为字节数组
		byte[] useridArray = ByteConvert.intToByteArray(this.userId);
		// 创建空字节数组
		byte[] contents = new byte[useridArray.length];
		int pos = 0;
		// 拷贝userId
		ByteUtil.copyArray(contents, pos, useridArray);
		return contents;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("userId:").append(this.userId);
		return buf.toString();
	}
}
