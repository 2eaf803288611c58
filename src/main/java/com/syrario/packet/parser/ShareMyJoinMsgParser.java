/*
 * Decodes the list of shares the user took part in into a ShareMyJoinRspMsg. An 8-byte start id is
 * followed by share records read from a ByteBuffer. Each record has the same fixed fields as the
 * general share list, but its cover URL has a 1-byte length prefix rather than a 2-byte one.
 * Parsing stops at the first record that does not fit.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ShareMyJoinRspMsg;
import com.syrario.pojo.ShareInfo;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 我参与的分享列表响应消息解析
 */
public class ShareMyJoinMsgParser extends AbstractMsgParser {

	@Override
	public Message Parser(byte data[]) {
	    // Covers only the 8-byte start id, so a response holding just the header gives an empty
	    // list.
	    final int minLen = 8;
		if (!dataMinLength(data, minLen)) {
			return null;
		}
		
		ShareMyJoinRspMsg rspMsg = new ShareMyJoinRspMsg();
		
		ByteBuffer buf = ByteBuffer.wrap(data);
		byte[] startIdArr = new byte[8];
		buf.get(startIdArr, 0, 8);
		rspMsg.setStartId(ByteConvert.byteArrayToLong(startIdArr, 0));
		
		List<ShareInfo> shareList = new ArrayList<ShareInfo>();
		ShareInfo shareInfo = null;
		//固定最小长度, 含描述长度标识和视频封面图URL长度标识
		final int min = 4+4+1+8+4+2+1;
		final byte[] shareIdArr = new byte[4];
		final byte[] shareUserIdArr = new byte[4];
		final byte[] timeArr = new byte[8];
		final byte[] playTimeArr = new byte[4];
		final byte[] descriptionArr = new byte[2];
		int photoUrlSize = 0;
		int descriptionSize = 0;
		while(buf.remaining() >= min){
			shareInfo = new ShareInfo();
			buf.get(shareIdArr, 0, 4);
			shareInfo.setShareId(ByteConvert.byteArrayToInt(shareIdArr));
			
			buf.get(shareUserIdArr, 0, 4);
			shareInfo.setShareUserId(ByteConvert.byteArrayToInt(shareUserIdArr));
			
			shareInfo.setType(buf.get());
			
			buf.get(timeArr, 0, 8);
			shareInfo.setTime(ByteConvert.byteArrayToLong(timeArr, 0));
			
			buf.get(playTimeArr, 0, 4);
			shareInfo.setPlayTime(ByteConvert.byteArrayToInt(playTimeArr));

			buf.get(descriptionArr, 0, 2);
			descriptionSize = abs(ByteConvert.byteArrayToShort(descriptionArr));
			// The +1 reserves the single cover-URL length byte read next. For example, a
			// description length of 5 needs 6 remaining bytes.
			if (buf.remaining() < descriptionSize + 1) {
                break;
            }
			byte[] descriptionBytes = new byte[descriptionSize];
			buf.get(descriptionBytes, 0, descriptionSize);
			shareInfo.setShareDescription(ByteConvert.fromByte(descriptionBytes, 0, descriptionSize));
			
			// Here the cover-URL length is one byte taken straight from the buffer, unlike the
			// 2-byte prefix used in the other share-list parsers.
			photoUrlSize = abs(buf.get());
			if (buf.remaining() < photoUrlSize) {
                break;
            }
			byte[] photoUrlBytes = new byte[photoUrlSize];
			buf.get(photoUrlBytes, 0, photoUrlSize);
			shareInfo.setCoverUrl(ByteConvert.fromByte(photoUrlBytes, 0, photoUrlSize));
			shareList.add(shareInfo);
		}
		rspMsg.setShareList(shareList);
		return rspMsg;
	}

}
