/*
 * Turns a packet body into a MobileFindPasswordRspMsg that holds only the first byte, as its
 * status, and ignores any bytes after it.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.MobileFindPasswordRspMsg;

public class MobileFindPasswordMsgParser extends AbstractMsgParser {

    @Override
    public Message Parser(byte[] b) {
        Message message = null;
        
        if (dataMinLength(b, 1)) {
            message = new MobileFindPasswordRspMsg();
            ((MobileFindPasswordRspMsg)message).setStatus(b[0]);
        }
        
        // Stays null when the body fails the one-byte check.
        return message;
    }
}
