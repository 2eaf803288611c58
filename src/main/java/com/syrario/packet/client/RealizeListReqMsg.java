/*
 * Encodes a paged achievement-list query as three fixed-width fields copied at a running offset.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 成就信息列表请求: startId(8) num(4) version(4)，共 16 字节
 */
public class RealizeListReqMsg extends RequestMessage {
	/** 起始id */
	private long startId;
	/** 请求数量 */
	private int num;
	/** 版本号 */
	private int version;

	public RealizeListReqMsg(long startId, int num, int version) {
		this.startId = startId;
		this.num = num;
		this.version = version;
	}

	@Override
	public byte[] toByteArray() {
		// 8+4+4 = 16 bytes: startId at 0..7, num at 8..11, version at 12..15.
		byte[] contents = new byte[8 + 4 + 4];
		int pos = 0;
		ByteUtil.copyArray(contents, pos, ByteConvert.longToByteArray(startId));
		pos += 8;
		ByteUtil.copyArray(contents, pos, ByteConvert.intToByteArray(num));
		pos += 4;
		ByteUtil.copyArray(contents, pos, ByteConvert.intToByteArray(version));
		return contents;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("startId:").append(startId);
		buf.append(" num:").append(num);
		buf.append(" version:").append(version);
		return buf.toString();
	}
}
