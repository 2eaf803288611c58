/*
 * Decodes a share-rating response from fixed offsets: a status byte, an int share id, a byte for
 * the user's own score, an int score and an int score count.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ShareMarkRspMsg;
import com.syrario.util.ByteConvert;

/**
 * 分享打分响应消息解析
 * 
 * 
 */
public class ShareMarkMsgParser extends AbstractMsgParser {

    /**
     * 14 is 1 + 4 + 1 + 4 + 4, the exact size of the fields read below.
     */
    private static final int MIN_LEN = 14;

    @Override
    public Message Parser(byte[] data) {

        if (!dataMinLength(data, MIN_LEN)) {
            return null;
        }

        int index = 0;
        ShareMarkRspMsg rspMsg = new ShareMarkRspMsg();
        rspMsg.setStatus(data[index]);
        index++;
        rspMsg.setShareId(ByteConvert.byteArrayToInt(data, index));
        index += 4;
        rspMsg.setMyScore(data[index]);
        index++;
        rspMsg.setScore(ByteConvert.byteArrayToInt(data, index));
        index += 4;
        rspMsg.setScoreTimes(ByteConvert.byteArrayToInt(data, index));
        index += 4;
        return rspMsg;
    }
}
