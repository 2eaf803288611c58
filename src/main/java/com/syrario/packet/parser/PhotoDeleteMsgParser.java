/*
 * Reads a status byte and a 4-byte photo id at offset 1 into a PhotoDeleteRspMsg. Bodies under 5
 * bytes give null, and extra bytes are ignored.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.PhotoDeleteRspMsg;
import com.syrario.util.ByteConvert;

public class PhotoDeleteMsgParser extends AbstractMsgParser {
    /**
     * One status byte plus the 4-byte id.
     */
    private static final int MIN_LEN = 5;

    @Override
    public Message Parser(byte[] b) {
        Message message = null;
        int index = 0;
        
        if (!dataMinLength(b, MIN_LEN)) {
            return message;
        }
        
        message = new PhotoDeleteRspMsg();
        
        ((PhotoDeleteRspMsg)message).setStatus(b[index++]);
        ((PhotoDeleteRspMsg)message).setPhotoId(ByteConvert.byteArrayToInt(b, index));
        
        return message;
    }
}
