/*
 * Encodes a score for a share as the share id followed by one raw score byte.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 分享评分请求消息
 * 
 */

public class ShareMarkReqMsg extends RequestMessage {
	/** 分享id */
	private int	shareId;
	/** 打分值。1~10 */
	private byte myScore;

	public ShareMarkReqMsg(int shareId, byte myScore) {
		this.shareId = shareId;
		this.myScore = myScore;
	}

	@Override
	public byte[] toByteArray() {
		// 将相关数据转换为字节数组
		byte[] shareIdArray = ByteConvert.intToByteArray(this.shareId);
		// 创建空字节数组
		byte[] contents = new byte[shareIdArray.length + 1];
		int pos = 0;
		// 拷贝shareId
		ByteUtil.copyArray(contents, pos, shareIdArray);
		pos += shareIdArray.length;
		// 拷贝myScore
		contents[pos] = this.myScore;
		return contents;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(" shareId:").append(this.shareId);
		buf.append(" myScore:").append(this.myScore);
		return buf.toString();
	}
}
