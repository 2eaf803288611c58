/*
 * Decodes an 8-byte start id followed by as many complete share records as can be read into a
 * RealizeListRspMsg. Each record holds a 4-byte share id, a 4-byte user id, a name and an avatar
 * with byte-length prefixes, a type byte, an 8-byte time, a 4-byte play time, and two strings with
 * 2-byte lengths (description, cover URL). A ByteBuffer holds the read position. The first
 * truncated or malformed record ends the loop and is dropped, while earlier records stay in the
 * list.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.RealizeListRspMsg;
import com.syrario.pojo.ShareInfo;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 实作列表消息解析者
 *
 */
public class RealizeListMsgParser extends AbstractMsgParser {

    @Override
    public Message Parser(byte[] b) {
        // Only the start id is required; an 8-byte body yields an empty list.
        final int minLen = 8;
        Message message = null;
        
        if (!dataMinLength(b, minLen)) {
            return message;
        }
        
        RealizeListRspMsg msg = new RealizeListRspMsg();
        
        ByteBuffer bb = ByteBuffer.wrap(b);

        byte[] timeBuffer = new byte[8];
        bb.get(timeBuffer, 0, 8);
        msg.setStartId(ByteConvert.byteArrayToLong(timeBuffer, 0));
        
        timeBuffer = null;
        List<ShareInfo> shareInfoRecordList = new ArrayList<ShareInfo>();
        
        // The smallest possible record, with all four strings empty: two 4-byte ids, two 1-byte
        // lengths, the type, the time, the play time and two 2-byte lengths.
        final int minLenMore = 27; // 4 + 4 + (1+1) + 1 + 8 + 4 + (2+2)
        // Starts at 2560 bytes, which is ample for the byte-prefixed strings. It is replaced by a
        // larger array when a 2-byte length exceeds it, and the larger array is kept for later
        // records.
        byte[] buffer = new byte[256 * 10];
        byte[] shareIdBuffer = new byte[4];
        byte[] userIdBuffer = new byte[4];
        timeBuffer = new byte[8];
        byte[] playTimeBuffer = new byte[4];
        byte[] descBuffer = new byte[2];
        byte[] photoUrlBuffer = new byte[2];
        
        while (bb.remaining() >= minLenMore) {
            ShareInfo shareInfo = new ShareInfo();
            int size = 0;

            bb.get(shareIdBuffer, 0, 4);
            shareInfo.setShareId(ByteConvert.byteArrayToInt(shareIdBuffer));
            
            bb.get(userIdBuffer, 0, 4);
            shareInfo.setShareUserId(ByteConvert.byteArrayToInt(userIdBuffer));
            
            size = bb.get();    // nickname
            
            // The extra 1 leaves room for the avatar length byte read next; for example, a size of
            // 4 needs 5 bytes left.
            if (size < 0 || bb.remaining() < size + 1) {
                break;
            }
            bb.get(buffer, 0, size);
            shareInfo.setName(ByteConvert.fromByte(buffer, 0, size));
            
            size = bb.get();    // avatar
            
            if (size < 0 || bb.remaining() < size) {
                break;
            }
            bb.get(buffer, 0, size);
            shareInfo.setAvatar(ByteConvert.fromByte(buffer, 0, size));
            
            // Covers the type, time, play time and description length in one check, because the
            // strings before them vary in size.
            if (bb.remaining() < 15) {    // 1 + 8 + 4 + 2
                break;
            }
            
            shareInfo.setType(bb.get());    // type
            
            bb.get(timeBuffer, 0, 8);    // time
            shareInfo.setTime(ByteConvert.byteArrayToLong(timeBuffer, 0));
            
            bb.get(playTimeBuffer, 0, 4);    // play time
            shareInfo.setPlayTime(ByteConvert.byteArrayToInt(playTimeBuffer));

            bb.get(descBuffer, 0, 2);    // descLen
            // A 2-byte length can exceed the scratch buffer, which grows below when needed.
            size = abs(ByteConvert.byteArrayToShort(descBuffer));
            
            if (size < 0 || bb.remaining() < size) {
                break;
            }
            if (size > buffer.length) {
                buffer = new byte[size];
            }
            bb.get(buffer, 0, size);
            shareInfo.setShareDescription(ByteConvert.fromByte(buffer, 0, size));
            
            // Guards the cover length bytes, which the 15-byte check does not cover once the
            // description has been read.
            if (bb.remaining() < 2) {
                break;
            }
            bb.get(photoUrlBuffer, 0, 2);    // photoLen
            size = abs(ByteConvert.byteArrayToShort(photoUrlBuffer));
            
            if (size < 0 || bb.remaining() < size) {
                break;
            }
            if (size > buffer.length) {
                buffer = new byte[size];
            }
            bb.get(buffer, 0, size);
            shareInfo.setCoverUrl(ByteConvert.fromByte(buffer, 0, size));
            
            // Only records whose cover URL was read in full are added.
            shareInfoRecordList.add(shareInfo);
        }
        
        // The list may be empty but is never null.
        msg.setRealizeList(shareInfoRecordList);
        
        message = msg;
        
        return message;
    }

}
