/*
 * Encodes a gift sent to a share: the giver's id, share id, gift id, count and a one-byte gift
 * source. toByteArray writes them in the same order the constructor takes them, with the source
 * byte last.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 分享赠送请求消息
 * 
 */

public class ShareGiftReqMsg extends RequestMessage {
	/** 赠送用户id */
	private long	id;
	/** 分享id */
	private int	shareId;
	/** 礼物id */
	private int	giftId;
	/** 礼物数量 */
	private int	num;
	/** 礼物来源。0：礼物葫芦，1：礼物小荷包 */
	private byte giftSrc = 0;

	public ShareGiftReqMsg(long id, int shareId, int giftId, int num, byte giftSrc) {
		this.id = id;
		this.shareId = shareId;
		this.giftId = giftId;
		this.num = num;
		this.giftSrc = giftSrc;
	}

	@Override
	public byte[] toByteArray() {
		// 将相关数据转换为字节数组
		byte[] idArray = ByteConvert.longToByteArray(this.id);
		byte[] shareIdArray = ByteConvert.intToByteArray(this.shareId);
		byte[] giftIdArray = ByteConvert.intToByteArray(this.giftId);
		byte[] numArray = ByteConvert.intToByteArray(this.num);
		// 创建空字节数组
		byte[] contents = new byte[idArray.length + shareIdArray.length + giftIdArray.length
				+ numArray.length + 1];
		int pos = 0;
		// 拷贝id
		ByteUtil.copyArray(contents, pos, idArray);
		pos += idArray.length;
		// 拷贝shareId
		ByteUtil.copyArray(contents, pos, shareIdArray);
		pos += shareIdArray.length;
		// 拷贝giftId
		ByteUtil.copyArray(contents, pos, giftIdArray);
		pos += giftIdArray.length;
		// 拷贝num
		ByteUtil.copyArray(contents, pos, numArray);
		pos += numArray.length;
		// 拷贝giftSrc
		contents[pos] = this.giftSrc;
		return contents;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("shareId:").append(this.shareId);
		buf.append(" giftId:").append(this.giftId);
		buf.append(" id:").append(this.id);
		buf.append(" num:").append(this.num);
		return buf.toString();
	}
}
