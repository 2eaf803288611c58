/*
 * Encodes a paged sutra list request: the start position as a long followed by the count as an
 * int, each converted and copied back to back.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 经文列表请求消息
 * 
 */

public class SutraListReqMsg extends RequestMessage {
	/** 起始位置 */
	private long	startId;
	/** 数量 */
	private int	num;

	public SutraListReqMsg(long startId, int num) {
		this.startId = startId;
		this.num = num;
	}

	@Override
	public byte[] toByteArray() {
		// 将相关数据转换为字节数组
		byte[] startIdArray = ByteConvert.longToByteArray(this.startId);
		byte[] numArray = ByteConvert.intToByteArray(this.num);
		// 创建空字节数组
		byte[] contents = new byte[startIdArray.length + numArray.length];
		int pos = 0;
		// 拷贝startId
		ByteUtil.copyArray(contents, pos, startIdArray);
		pos += startIdArray.length;
		// 拷贝num
		ByteUtil.copyArray(contents, pos, numArray);
		return contents;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("startId:").append(this.startId);
		buf.append("num:").append(this.num);
		return buf.toString();
	}
}
