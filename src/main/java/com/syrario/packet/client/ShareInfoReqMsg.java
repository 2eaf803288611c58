/*
 * Encodes a request for one share's details as two ints, the share id followed by a version
 * number, each converted and then copied back to back.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 分享信息请求消息
 * 
 */

public class ShareInfoReqMsg extends RequestMessage {
	/** 分享id */
	private int	shareId;
	/** 版本号 */
	private int	version;

	public ShareInfoReqMsg(int shareId, int version) {
		this.shareId = shareId;
		this.version = version;
	}

	@Override
	public byte[] toByteArray() {
		// 将相关数据转换为字节数组
		byte[] shareIdArray = ByteConvert.intToByteArray(this.shareId);
		byte[] versionArray = ByteConvert.intToByteArray(this.version);
		// 创建空字节数组
		byte[] contents = new byte[shareIdArray.length + versionArray.length];
		int pos = 0;
		// 拷贝shareId
		ByteUtil.copyArray(contents, pos, shareIdArray);
		pos += shareIdArray.length;
		// 拷贝version
		ByteUtil.copyArray(contents, pos, versionArray);
		return contents;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("shareId:").append(this.shareId);
		buf.append("version:").append(this.version);
		return buf.toString();
	}
}
