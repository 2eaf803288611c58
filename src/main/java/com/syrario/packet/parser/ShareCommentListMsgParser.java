/*
 * Parses a share's comment page: a share id and start id header, then as many comment records as
 * fit. Each record holds two ids, a time, a user name and an avatar with one-byte prefixes, and
 * content with a two-byte prefix. A ByteBuffer tracks position; comments completed before a
 * shortfall are kept, and the message is still returned.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ShareCommentListRspMsg;
import com.syrario.pojo.ShareComment;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ShareCommentListMsgParser extends AbstractMsgParser {
	/**
	 * Twelve bytes cover the four-byte share id and the eight-byte start id; a header with no
	 * comments yields an empty list.
	 */
	private static final int MIN_LEN = 12;
	@Override
	public Message Parser(byte[] args) {
		int minLen = MIN_LEN;
		ShareCommentListRspMsg msg = null;
		if (args != null) {
			if (dataMinLength(args, minLen)) {
				msg = new ShareCommentListRspMsg();
				ByteBuffer buffer = ByteBuffer.wrap(args);
				byte[] shareId = new byte[4];
				byte[] startId = new byte[8];
				int temp;
				byte[] tempInt = new byte[4];
				byte[] tempLong = new byte[8];
				byte[] tempShort = new byte[2];
				buffer.get(shareId, 0, shareId.length);
				msg.setShareId(ByteConvert.byteArrayToInt(shareId));
				buffer.get(startId, 0, startId.length);
				msg.setStartId(ByteConvert.byteArrayToLong(startId, 0));
				List<ShareComment> commentList = new ArrayList<ShareComment>();
				// The threshold is 20 bytes: comment id and user id (8), time (8), the name and
				// avatar length bytes (2) and the content length short (2).
				while (buffer.remaining() >= (tempInt.length * 2 + tempLong.length + 2 + tempShort.length)) { // 当字节数组的长度还能解析出最少的评论数据时，循环不断解析评论，直到出错或者可以解析完最后一条评论
					byte[] nickName;
					byte[] avatar;
					byte[] commentContent;
					byte[] data = new byte[1024];
					ShareComment comment = new ShareComment();
					buffer.get(tempInt, 0, tempInt.length);
					comment.setCommentId(ByteConvert.byteArrayToInt(tempInt));
					buffer.get(tempInt, 0, tempInt.length);
					comment.setUserId(ByteConvert.byteArrayToInt(tempInt));
					buffer.get(tempLong, 0, tempLong.length);
					comment.setCommentTime(ByteConvert.byteArrayToLong(tempLong, 0));

					temp = abs(buffer.get());
					// The +1 keeps room for the avatar length byte read next; the avatar check
					// likewise adds 2 for the content length short.
					if (buffer.remaining() >= temp + 1) {
						nickName = data;
						buffer.get(nickName, 0, temp);
						comment.setUserName(ByteConvert.fromByte(nickName, 0, temp));
					} else {
						// Breaking drops this half-read comment but keeps the earlier ones.
						break;
					}

					temp = abs(buffer.get());
					if (buffer.remaining() >= temp + tempShort.length) {
						avatar = data;
						buffer.get(avatar, 0, temp);
						comment.setAvatar(ByteConvert.fromByte(avatar, 0, temp));
					} else {
						break;
					}

					buffer.get(tempShort, 0, tempShort.length);
					temp = abs(ByteConvert.byteArrayToShort(tempShort));
					if (buffer.remaining() >= temp) {
						// Content length comes from two bytes and can exceed the 1024-byte scratch
						// array, in which case an array of exactly that size is allocated.
						commentContent = temp > data.length ? new byte[temp] : data;
						buffer.get(commentContent, 0, temp);
						comment.setCommentContent(ByteConvert.fromByte(commentContent, 0, temp));
					} else {
						break;
					}

					commentList.add(comment);
				}
				
				msg.setCommentList(commentList);
			}
		}
		
		return msg;
	}
}
