/*
 * Decodes a share-upload response by reading at a moving index: status, a long id, an int share
 * id, a photo URL with a 2-byte length and a video URL with a 1-byte length. The required length
 * grows as each variable field is read.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ShareReleaseRspMsg;
import com.syrario.util.ByteConvert;

/**
 *分享上传响应消息解析
 * 
 * 
 */
public class ShareReleaseMsgParser extends AbstractMsgParser {

    /**
     * 16 is 1 + 8 + 4, plus the 2-byte photo length and the 1-byte video length.
     */
    private static final int MIN_LEN = 16;

    @Override
    public Message Parser(byte[] data) {

        if (!dataMinLength(data, MIN_LEN)) {
            return null;
        }
        int minLen = MIN_LEN;
        int index = 0;
        ShareReleaseRspMsg rspMsg = new ShareReleaseRspMsg();
        rspMsg.setStatus(data[index]);
        index++;
        rspMsg.setId(ByteConvert.byteArrayToLong(data, index));
        index += 8;
        rspMsg.setShareId(ByteConvert.byteArrayToInt(data, index));
        index += 4;
        int photoUrlSize = abs(ByteConvert.byteArrayToShort(data, index));
        index += 2;
        // For a photo URL of 30 bytes, minLen becomes 46. That covers the URL and the video length
        // byte at offset 45.
        minLen += photoUrlSize;
        if (!dataMinLength(data, minLen)) {
            return null;
        }
        rspMsg.setPhotoUrl(ByteConvert.fromByte(data, index, photoUrlSize));
        index += photoUrlSize;
        int videoUrlSize = abs(data[index]);
        index++;
        // For example, a 20-byte video URL after the 30-byte photo URL raises the requirement to
        // 66 bytes.
        minLen += videoUrlSize;
        if (!dataMinLength(data, minLen)) {
            return null;
        }
        rspMsg.setVideoUrl(ByteConvert.fromByte(data, index, videoUrlSize));
        index += videoUrlSize;
        return rspMsg;
    }
}
