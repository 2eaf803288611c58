/*
 * Encodes a paged request for one user's shares: that user's id as an int, the start id as a long,
 * the page size and the version. The layout and sizing match the category listing request, with
 * the user id in place of the category id. Offsets advance by each converted length.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 某人的分享请求消息
 * 
 */

public class ShareOfUserReqMsg extends RequestMessage {
	/** 分享的用户id */
	private int	shareUserId;
	/** 起始id */
	private long	startId;
	/** 请求数量 */
	private int	num;
	/** 版本号 */
	private int	version;

	public ShareOfUserReqMsg(int shareUserId, long startId, int num, int version) {
		this.shareUserId = shareUserId;
		this.startId = startId;
		this.num = num;
		this.version = version;
	}

	@Override
	public byte[] toByteArray() {
		// 将相关数据转换为字节数组
		byte[] shareUserIdArray = ByteConvert.intToByteArray(this.shareUserId);
		byte[] startIdArray = ByteConvert.longToByteArray(this.startId);
		byte[] numArray = ByteConvert.intToByteArray(this.num);
		byte[] versionArray = ByteConvert.intToByteArray(this.version);
		// 创建空字节数组
		byte[] contents = new byte[shareUserIdArray.length + startIdArray.length + numArray.length
				+ versionArray.length];
		int pos = 0;
		// 拷贝shareUserId
		ByteUtil.copyArray(contents, pos, shareUserIdArray);
		pos += shareUserIdArray.length;
		// 拷贝startId
		ByteUtil.copyArray(contents, pos, startIdArray);
		pos += startIdArray.length;
		// 拷贝num
		ByteUtil.copyArray(contents, pos, numArray);
		pos += numArray.length;
		// 拷贝version
		ByteUtil.copyArray(contents, pos, versionArray);
		return contents;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(" shareUserId:").append(this.shareUserId);
		buf.append("startId:").append(this.startId);
		buf.append("num:").append(this.num);
		buf.append("version:").append(this.version);
		return buf.toString();
	}
}
