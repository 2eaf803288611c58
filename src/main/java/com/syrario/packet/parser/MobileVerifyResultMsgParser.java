/*
 * Parses a status byte, a one-byte length and that many bytes of mobile string into a
 * MobileVerifyResultRspMsg. The length check runs twice: first for the two header bytes, then for
 * the header plus the string.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.MobileVerifyResultRspMsg;
import com.syrario.util.ByteConvert;

public class MobileVerifyResultMsgParser extends AbstractMsgParser {
    private static final int MIN_LEN = 2;

    @Override
    public Message Parser(byte[] b) {
        Message message = null;
        int dataPosition = 0;
        
        if (dataMinLength(b, MIN_LEN)) {
            message = new MobileVerifyResultRspMsg();
            
            ((MobileVerifyResultRspMsg)message).setStatus(b[dataPosition++]);
            
            // Example: a body of 0x00 0x03 followed by three characters gives status 0 and size 3,
            // and the check below then needs at least 5 bytes.
            int mobileSize = abs(b[dataPosition++]);
        
            if (dataMinLength(b, MIN_LEN + mobileSize)) {
                ((MobileVerifyResultRspMsg)message).setMobile(ByteConvert
                        .fromByte(b, dataPosition, mobileSize));
            } else {
                // Drops the half-filled message, so a short body yields null rather than a message
                // without a mobile.
                message = null;
            }
        }
        
        return message;
    }
}
