/*
 * Decodes share statistics as a headerless run of 20-byte records. Each record holds five ints:
 * share id, score, score count, view count and comment count. These are read in that order from a
 * ByteBuffer.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ShareStatisticsRspMsg;
import com.syrario.pojo.ShareInfo;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享统计信息响应消息解析
 * 
 */

public class ShareStatisticsMsgParser extends AbstractMsgParser {

	/**
	 * One record is five 4-byte ints, so the same constant is both the minimum message size and
	 * the loop's per-record threshold.
	 */
	private static final int MIN_LEN = 20;

	@Override
	public Message Parser(byte data[]) {
		if (!dataMinLength(data, MIN_LEN)) {
			return null;
		}

		ShareStatisticsRspMsg rspMsg = new ShareStatisticsRspMsg();
		ByteBuffer buf = ByteBuffer.wrap(data);
		List<ShareInfo> shareList = new ArrayList<ShareInfo>();

		// Leftover bytes fewer than 20 are skipped. For example, 45 bytes yield 2 records and 5
		// unread bytes.
		while (buf.remaining() >= MIN_LEN) {
			ShareInfo shareInfo = new ShareInfo();

			byte[] shareIdArr = new byte[4];
			byte[] scoreArr = new byte[4];
			byte[] scoreTimesArr = new byte[4];
			byte[] viewCountArr = new byte[4];
			byte[] commentCountArr = new byte[4];

			buf.get(shareIdArr);
			shareInfo.setShareId(ByteConvert.byteArrayToInt(shareIdArr));

			buf.get(scoreArr);
			shareInfo.setScore(ByteConvert.byteArrayToInt(scoreArr));

			buf.get(scoreTimesArr);
			shareInfo.setScoreTimes(ByteConvert.byteArrayToInt(scoreTimesArr));

			buf.get(viewCountArr);
			shareInfo.setViewCount(ByteConvert.byteArrayToInt(viewCountArr));

			buf.get(commentCountArr);
			shareInfo.setCommentCount(ByteConvert.byteArrayToInt(commentCountArr));
			shareList.add(shareInfo);
		}
		rspMsg.setShareList(shareList);
		return rspMsg;
	}
}
