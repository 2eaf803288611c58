/*
 * Decodes a type byte, a 2-byte length and that many content bytes into a NotificationPushRspMsg,
 * and returns null if either length check fails.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.NotificationPushRspMsg;
import com.syrario.util.ByteConvert;

/**
 * 推送通知消息解析者
 *
 */
public class NotificationPushMsgParser extends AbstractMsgParser {

    @Override
    public Message Parser(byte[] b) {
        final int minLen = 3;
        Message message = null;
        int index = 0;
        
        if (!dataMinLength(b, minLen)) {
            return message;
        }
        
        NotificationPushRspMsg msg = new NotificationPushRspMsg();
        
        msg.setType(b[index++]);
        // The length is read before the second guard, and index moves past it only afterwards. For
        // example, a size of 10 needs at least 13 bytes.
        int size = abs(ByteConvert.byteArrayToShort(b, index));
        
        if (!dataMinLength(b, minLen + size)) {
            return message;
        }
        index += 2;
        
        // Content starts at offset 3, right after the type and length bytes.
        msg.setContent(ByteConvert.fromByte(b, index, size));
        
        message = msg;
        
        return message;
    }

}
