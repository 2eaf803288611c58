/*
 * Reads a status byte, a 4-byte photo id, a one-byte URL length and that many URL bytes into a
 * PhotoSetRspMsg.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.PhotoSetRspMsg;
import com.syrario.util.ByteConvert;

public class PhotoSetMsgParser extends AbstractMsgParser {
    private static final int MIN_LEN = 6;

    @Override
    public Message Parser(byte[] b) {
        Message message = null;
        int index = 0;
        
        if (!dataMinLength(b, MIN_LEN)) {
            return message;
        }
        
        message = new PhotoSetRspMsg();
        
        ((PhotoSetRspMsg)message).setStatus(b[index++]);
        ((PhotoSetRspMsg)message).setPhotoId(ByteConvert.byteArrayToInt(b, index));
        index += 4;
        
        // index moves from 5 to 6, where the URL starts, so MIN_LEN equals the header size.
        int photoSize = abs(b[index++]);
        
        if (!dataMinLength(b, MIN_LEN + photoSize)) {
            // Example: a length of 20 needs 26 bytes, and a shorter body discards the partly
            // filled message.
            message = null;
            return message;
        }
        
        ((PhotoSetRspMsg)message).setPhotoUrl(ByteConvert.fromByte(b, index, photoSize));
        
        return message;
    }

}
