/*
 * Decodes a nearby-user sync body: a sex byte, an 8-byte time and an 8-byte start id, then as many
 * user records as fit. Each record is a 4-byte user id, a sex byte, three strings with byte-length
 * prefixes (brithday, nickname, avatar), an 8-byte last-up time, two more byte-prefixed strings
 * (lon, lat) and a bump byte. A ByteBuffer tracks the read position. The loop ends at the first
 * record that cannot be read in full, drops that partial record and keeps all earlier ones.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.NearbySyncRspMsg;
import com.syrario.packet.server.UserInfoRspMsg;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class NearbySyncMsgParser extends AbstractMsgParser {
    /**
     * Only the 17-byte header is required; a body of exactly 17 bytes gives an empty user list.
     */
    private static final int MIN_LEN = 17;    // 1 + 8 + 8

    @Override
    public Message Parser(byte[] b) {
        Message message = null;
        
        if (null == b || !dataMinLength(b, MIN_LEN)) {
            return message;
        }
        
        NearbySyncRspMsg msg = new NearbySyncRspMsg();
        
        ByteBuffer bb = ByteBuffer.wrap(b);
        
        msg.setSex(bb.get());
        
        byte[] timeBuffer = new byte[8];
        bb.get(timeBuffer, 0, 8);
        
        msg.setTime(ByteConvert.byteArrayToLong(timeBuffer, 0));
        
        // A fresh 8-byte array that is then reused for each record's last-up time.
        timeBuffer = new byte[8];
        bb.get(timeBuffer, 0, 8);
        
        msg.setStartId(ByteConvert.byteArrayToLong(timeBuffer, 0));
        
        List<UserInfoRspMsg> userList = new ArrayList<UserInfoRspMsg>();
        byte[] userIdBuffer = new byte[4];    
        // The smallest possible record: the id, sex, five length bytes, time and bump, with all
        // five strings empty.
        final int MIN_LEN_MORE = 19;    // 4 + 1 + 1 + 1 + 1 + 8 + 1 + 1 + 1
        // A shared scratch buffer. Every size is a signed byte checked to be non-negative, so no
        // string exceeds 127 bytes and 256 is enough.
        byte[] buffer = new byte[256];
        
        while (bb.remaining() >= MIN_LEN_MORE) {
            UserInfoRspMsg userMsg = new UserInfoRspMsg();
            
            bb.get(userIdBuffer, 0, 4);    // userId
            userMsg.setDestUserId(ByteConvert.byteArrayToInt(userIdBuffer));
            
            userMsg.setSex(bb.get());
            
            // bb.get() returns a signed byte, so a length byte of 128 or more becomes negative and
            // ends the loop.
            int size = bb.get();
            
            // Uses <= rather than <, so at least one byte must remain after the string for the
            // next length byte. For example, a size of 5 with 5 bytes left stops here.
            if (size < 0 || bb.remaining() <= size) {
                break;
            }
            bb.get(buffer, 0, size);
            userMsg.setBrithday(ByteConvert.fromByte(buffer, 0, size));
            
            size = bb.get();
            
            if (size < 0 || bb.remaining() <= size) {
                break;
            }
            bb.get(buffer, 0, size);
            userMsg.setNickname(ByteConvert.fromByte(buffer, 0, size));
            
            size = bb.get();
            
            // A plain < is enough here because the next step checks separately for the 9 fixed
            // bytes that follow.
            if (size < 0 || bb.remaining() < size) {
                break;
            }
            bb.get(buffer, 0, size);
            userMsg.setAvatar(ByteConvert.fromByte(buffer, 0, size));
            
            // The three strings vary in size, so the fixed 8-byte time and the longitude length
            // byte must be rechecked here.
            if (bb.remaining() < 9) {
                break;
            }
            
            bb.get(timeBuffer, 0, 8);
            userMsg.setLastupTime(ByteConvert.byteArrayToLong(timeBuffer, 0));
            
            size = bb.get();
            
            // The lon string may take every remaining byte, so the next check guards the lat
            // length byte.
            if (size < 0 || bb.remaining() < size) {
                break;
            }
            bb.get(buffer, 0, size);
            userMsg.setLon(ByteConvert.fromByte(buffer, 0, size));
            
            if (!bb.hasRemaining()) {
                break;
            }
            
            size = bb.get();
            
            if (size < 0 || bb.remaining() < size) {
                break;
            }
            bb.get(buffer, 0, size);
            userMsg.setLat(ByteConvert.fromByte(buffer, 0, size));
            
            // Without the final bump byte, the record is dropped rather than added with a default.
            if (!bb.hasRemaining()) {
                break;
            }
            userMsg.setBump(bb.get());
            
            // Only records that reached the bump byte are added.
            userList.add(userMsg);
        }
        
        // The list may be empty but is never null.
        msg.setUserList(userList);
        
        message = msg;
        
        return message;
    }

}
