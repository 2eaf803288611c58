/*
 * Encodes a paged request for the gifts on one share: the share id, then the page's start id as a
 * long, then how many entries to return. toByteArray converts each field first and sizes the array
 * from the converted lengths. The copy offsets therefore come from those lengths rather than from
 * fixed numbers.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 分享赠送列表请求消息
 * 
 */

public class ShareGiftListReqMsg extends RequestMessage {
	/** 分享的id */
	private int	shareId;
	/** 起始id */
	private long	startId;
	/** 请求数量 */
	private int	num;

	public ShareGiftListReqMsg(int shareId, long startId, int num) {
		this.shareId = shareId;
		this.startId = startId;
		this.num = num;
	}

	@Override
	public byte[] toByteArray() {
		// 将相关数据转换为字节数组
		byte[] shareIdArray = ByteConvert.intToByteArray(this.shareId);
		byte[] startIdArray = ByteConvert.longToByteArray(this.startId);
		byte[] numArray = ByteConvert.intToByteArray(this.num);
		// 创建空字节数组
		byte[] contents = new byte[shareIdArray.length + startIdArray.length + numArray.length];
		int pos = 0;
		// 拷贝shareId
		ByteUtil.copyArray(contents, pos, shareIdArray);
		pos += shareIdArray.length;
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
		buf.append(" shareId:").append(this.shareId);
		buf.append("startId:").append(this.startId);
		buf.append("num:").append(this.num);
		return buf.toString();
	}
}
