/*
 * Decodes a share-list response into a ShareListRspMsg. A 12-byte header carries an int category
 * id and a long start id. It is followed by repeated share records, each made of id, user id, type
 * byte, long time, int play time, a description with a 2-byte length prefix and a cover URL with a
 * 2-byte length prefix. Records are read in order from one ByteBuffer until too few bytes remain.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ShareListRspMsg;
import com.syrario.pojo.ShareInfo;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享列表响应消息解析
 * 
 */
public class ShareListMsgParser extends AbstractMsgParser {

	@Override
	public Message Parser(byte data[]) {
	    // 12 is the 4-byte category id plus the 8-byte start id read at the top.
	    final int minLen = 12;
		if (!dataMinLength(data, minLen)) {
			return null;
		}
		ShareListRspMsg rspMsg = new ShareListRspMsg();

		ByteBuffer buf = ByteBuffer.wrap(data);
		byte[] categoryIdArr = new byte[4];
		byte[] startIdArr = new byte[8];

		buf.get(categoryIdArr, 0, 4);
		rspMsg.setCategoryId(ByteConvert.byteArrayToInt(categoryIdArr));

		buf.get(startIdArr, 0, 8);
		rspMsg.setStartId(ByteConvert.byteArrayToLong(startIdArr, 0));
		
		List<ShareInfo> shareList = new ArrayList<ShareInfo>();
		ShareInfo shareInfo = null;
		//固定最小长度25, 含描述和视频封面图URL长度标识
		final int min = 4+4+1+8+4+2*2;
		// These scratch arrays are reused for every record, because each one is converted before
		// the next read overwrites it.
		final byte[] shareIdArr = new byte[4];
		final byte[] shareUserIdArr = new byte[4];
		final byte[] timeArr = new byte[8];
		final byte[] playTimeArr = new byte[4];
		final byte[] descriptionArr = new byte[2];
		final byte[] photoUrlArr = new byte[2];
		int descriptionSize = 0;
		int photoUrlSize = 0;
		// Fewer than 25 trailing bytes cannot hold a record's fixed fields and are ignored.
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
			// The extra 2 bytes reserve the cover-URL length read next. For example, a description
			// length of 10 needs at least 12 bytes left, otherwise the loop stops and this partial
			// record is not added.
			if (buf.remaining() < descriptionSize + 2) {
                break;
            }
			byte[] descriptionBytes = new byte[descriptionSize];
			buf.get(descriptionBytes, 0, descriptionSize);
			shareInfo.setShareDescription(ByteConvert.fromByte(descriptionBytes, 0, descriptionSize));

			buf.get(photoUrlArr, 0, 2);
			photoUrlSize = abs(ByteConvert.byteArrayToShort(photoUrlArr));
			// A truncated cover URL also ends parsing and drops this record, but earlier records
			// stay in the list.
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
