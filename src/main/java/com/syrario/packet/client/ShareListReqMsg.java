/*
 * Encodes a paged listing request for one category: the category id, the start id as a long, the
 * page size and the version, in that order. Each field is converted first, and the offsets advance
 * by each converted length. This keeps the array size and the copy positions in agreement.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 分享列表请求消息
 * 
 */

public class ShareListReqMsg extends RequestMessage {
	/** 分享的类别id */
	private int	categoryId;
	/** 起始id */
	private long	startId;
	/** 请求数量 */
	private int	num;
	/** 版本号 */
	private int	version;

	public ShareListReqMsg(int categoryId, long startId, int num, int version) {
		this.categoryId = categoryId;
		this.startId = startId;
		this.num = num;
		this.version = version;
	}

	@Override
	public byte[] toByteArray() {
		// 将相关数据转换为字节数组
		byte[] categoryIdArray = ByteConvert.intToByteArray(this.categoryId);
		byte[] startIdArray = ByteConvert.longToByteArray(this.startId);
		byte[] numArray = ByteConvert.intToByteArray(this.num);
		byte[] versionArray = ByteConvert.intToByteArray(this.version);
		// 创建空字节数组
		byte[] contents = new byte[categoryIdArray.length + startIdArray.length + numArray.length
				+ versionArray.length];
		int pos = 0;
		// 拷贝categoryId
		ByteUtil.copyArray(contents, pos, categoryIdArray);
		pos += categoryIdArray.length;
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
		buf.append(" categoryId:").append(this.categoryId);
		buf.append("startId:").append(this.startId);
		buf.append("num:").append(this.num);
		buf.append("version:").append(this.version);
		return buf.toString();
	}
}
