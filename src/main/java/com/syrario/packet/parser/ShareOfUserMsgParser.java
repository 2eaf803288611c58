/*
 * Decodes one user's shares into a ShareOfUserRspMsg. A 12-byte header gives the share user id and
 * a long start id. It is followed by share records read from a ByteBuffer. Records carry no
 * per-share user id because the header already holds it. Each record has id, type byte, long time,
 * int play time, a description with a 2-byte length and a cover URL with a 2-byte length.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ShareOfUserRspMsg;
import com.syrario.pojo.ShareInfo;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户分享响应消息解析
 */
public class ShareOfUserMsgParser extends AbstractMsgParser {

    private static final int MIN_LEN = 12;

    @Override
    public Message Parser(byte[] data) {
        // The explicit null test rejects a missing array before dataMinLength is called. The 12
        // bytes cover the user id and start id read next.
        if (data == null || !dataMinLength(data, MIN_LEN)) {
            return null;
        }

        ShareOfUserRspMsg rspMsg = new ShareOfUserRspMsg();

        ByteBuffer buf = ByteBuffer.wrap(data);
        byte[] shareUserIdArr = new byte[4];
        byte[] startIdArr = new byte[8];
        buf.get(shareUserIdArr, 0, 4);
        rspMsg.setShareUserId(ByteConvert.byteArrayToInt(shareUserIdArr));

        buf.get(startIdArr, 0, 8);
        rspMsg.setStartId(ByteConvert.byteArrayToLong(startIdArr, 0));

        List<ShareInfo> shareList = new ArrayList<ShareInfo>();
        ShareInfo shareInfo = null;
        // 固定最小长度21, 含描述和视频封面图URL长度标识
        final byte[] shareIdArr = new byte[4];
        final byte[] timeArr = new byte[8];
        final byte[] playTimeArr = new byte[4];
        final byte[] descriptionArr = new byte[2];
        final byte[] photoUrlArr = new byte[2];
        
        // The terms are ordered differently from the record layout, but the sum is still 4 + 1 + 8
        // + 4 + 2 + 2 = 21 fixed bytes per record.
        final int min = 4 + 8 + 4 + 2 + 2 + 1;

        int descriptionSize = 0;
        int photoUrlSize = 0;
        // A trailing fragment shorter than 21 bytes is left unread.
        while (buf.remaining() >= min) {
            shareInfo = new ShareInfo();
            buf.get(shareIdArr, 0, 4);
            shareInfo.setShareId(ByteConvert.byteArrayToInt(shareIdArr));

            // The type byte sits right after the share id in this layout, because there is no
            // user-id field between them.
            shareInfo.setType(buf.get());

            buf.get(timeArr, 0, 8);
            shareInfo.setTime(ByteConvert.byteArrayToLong(timeArr, 0));
            
            buf.get(playTimeArr, 0, 4);
			shareInfo.setPlayTime(ByteConvert.byteArrayToInt(playTimeArr));

            buf.get(descriptionArr, 0, 2);
            descriptionSize = abs(ByteConvert.byteArrayToShort(descriptionArr));
            // The extra 2 covers the cover-URL length prefix. For example, a description length of
            // 8 needs 10 bytes left, otherwise parsing ends without adding this record.
            if (buf.remaining() < descriptionSize + 2) {
                break;
            }
            byte[] descriptionBytes = new byte[descriptionSize];
            buf.get(descriptionBytes, 0, descriptionSize);
            shareInfo.setShareDescription(ByteConvert.fromByte(descriptionBytes, 0, descriptionSize));

            buf.get(photoUrlArr, 0, 2);
            photoUrlSize = abs(ByteConvert.byteArrayToShort(photoUrlArr));
            // If the URL runs past the end, the record is discarded and the records parsed so far
            // are returned.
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
