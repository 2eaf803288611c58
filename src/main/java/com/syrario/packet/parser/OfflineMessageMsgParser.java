/*
 * Reads the first 8 body bytes as the start id of an OfflineMessageRspMsg. Bodies shorter than 8
 * bytes give null, and any bytes beyond 8 are ignored.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.OfflineMessageRspMsg;
import com.syrario.util.ByteConvert;

public class OfflineMessageMsgParser extends AbstractMsgParser {

    @Override
    public Message Parser(byte[] b) {
        Message message = null;
        int index = 0;
        
        // Exactly the size of the single long field read below.
        final int minLen = 8;
        
        if (!dataMinLength(b, minLen)) {
            return message;
        }
        
        message = new OfflineMessageRspMsg();
        
        ((OfflineMessageRspMsg)message).setStartId(ByteConvert.byteArrayToLong(b, index));
        
        return message;
    }

}
