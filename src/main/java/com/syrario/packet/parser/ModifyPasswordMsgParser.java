/*
 * Builds a ModifyPasswordRspMsg from the first body byte as its status, or returns null when the
 * one-byte guard fails.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ModifyPasswordRspMsg;

public class ModifyPasswordMsgParser extends AbstractMsgParser {

    @Override
    public Message Parser(byte[] b) {
        Message message = null;
        
        if (dataMinLength(b, 1)) {
            message = new ModifyPasswordRspMsg();
            ((ModifyPasswordRspMsg)message).setStatus(b[0]);
        }
        return message;
    }
}
