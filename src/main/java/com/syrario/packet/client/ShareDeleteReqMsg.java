/*
 * Holds one share id and serialises it as the whole request body, so the body is just the
 * converted int with nothing added.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 分享删除请求消息
 * 
 */

public class ShareDeleteReqMsg extends RequestMessage {
	/** 分享id */
	private int	shareId;

	public ShareDeleteReqMsg(int shareId) {
		this.shareId = shareId;
	}

	@Override
	public byte[] toByteArray() {
		// 将相关数据转换为字节数组
		byte[] shareIdArray = ByteConvert.intToByteArray(this.shareId);
		// 创建空字节数组
		byte[] contents = new byte[shareIdArray.length];
		int pos = 0;
		// 拷贝shareId
		ByteUtil.copyArray(contents, pos, shareIdArray);
		return contents;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("shareId:").append(this.shareId);
		return buf.toString();
	}
}
