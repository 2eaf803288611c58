/*
 * Reads the first body byte as the status of a MobileVerifyRspMsg and ignores anything after it.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.MobileVerifyRspMsg;

public class MobileVerifyMsgParser extends AbstractMsgParser {
    private static final int MIN_LEN = 1;

    @Override
    public Message Parser(byte[] b) {
        Message message = null;
        int index = 0;
        
        // MIN_LEN is 1 because the status byte is the only field this parser reads.
        if (dataMinLength(b, MIN_LEN)) {
            message = new MobileVerifyRspMsg();
            ((MobileVerifyRspMsg)message).setStatus(b[index++]);
        }
        
        // Null if the guard rejects the body.
        return message;
    }
}
