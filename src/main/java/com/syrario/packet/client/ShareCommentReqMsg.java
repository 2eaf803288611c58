/*
 * Builds the body of a share-comment request. The constructor stores the share id, user id,
 * replied comment id and text, and toByteArray packs them into a byte array in a fixed order. The
 * text is encoded first because its byte count sets both the array size and the two-byte length
 * written before it.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 分享评论请求消息
 * 
 */

public class ShareCommentReqMsg extends RequestMessage {
	/** 分享id */
	private int	shareId;
	/** 用户id */
	private long	id;
	/** 回复评论用户id */
	private int	commentId;
	/** 评论内容 */
	private String	content;

	public ShareCommentReqMsg(int shareId, long id, int commentId, String content) {
		this.shareId = shareId;
		this.id = id;
		this.commentId = commentId;
		this.content = content;
	}

	@Override
	public byte[] toByteArray() {
		// 将相关数据转换为字节数组
		byte[] contentArray = ByteConvert.stringToByteArray(this.content);
		// 创建空字节数组
		byte[] contents = new byte[4 + 8 + 4 + 2 + contentArray.length];
		int pos = 0;
		// 拷贝shareId
		ByteUtil.copyArray(contents, pos, ByteConvert.intToByteArray(this.shareId));
		pos += 4;
		// 拷贝id
		ByteUtil.copyArray(contents, pos, ByteConvert.longToByteArray(this.id));
		pos += 8;
		// 拷贝commentId
		ByteUtil.copyArray(contents, pos, ByteConvert.intToByteArray(this.commentId));
		pos += 4;
		// 拷贝content长度和内容数据
		ByteUtil.copyArray(contents, pos, ByteConvert.shortToByteArray((short) contentArray.length));
		pos += 2;
		ByteUtil.copyArray(contents, pos, contentArray);
		return contents;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("  shareId:").append(this.shareId);
		buf.append("  id:").append(this.id);
		buf.append("  commentId:").append(this.commentId);
		buf.append("  content:").append(this.content);
		return buf.toString();
	}
}
