/*
 * Encodes a batch of share ids as consecutive ints with no count written, so the number of ids is
 * the body length divided by 4.
 */
package com.syrario.packet.client;

import java.util.Arrays;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 分享统计请求消息
 * 
 */

public class ShareStatisticsReqMsg extends RequestMessage {
	/** 分享id列表 */
	private int[]	shareIds;

	public ShareStatisticsReqMsg(int[] shareIds) {
		this.shareIds = shareIds;
	}

	@Override
	public byte[] toByteArray() {
		byte[] contents = null;
		// A null array and an empty array both yield a zero-length body instead of failing.
		if (null == this.shareIds || 0 == this.shareIds.length) {
			contents = new byte[0];
		}
		else {
			// 将相关数据转换为字节数组
			contents = new byte[this.shareIds.length * 4];
			int pos = 0;
			for (int shareId : this.shareIds) {
				// 拷贝shareId
				ByteUtil.copyArray(contents, pos, ByteConvert.intToByteArray(shareId));
				pos += 4;
			}
		}
		return contents;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(" shareIds:").append(Arrays.toString(this.shareIds));
		return buf.toString();
	}
}
