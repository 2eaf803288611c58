/*
 * Parses a logout response from its first byte, the status, returning null if the data fails the
 * 1-byte check; any later bytes are ignored.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.LogoutRspMsg;

public class LogoutMsgParser extends AbstractMsgParser {
    private final static int MIN_LEN = 1;
    @Override
    public Message Parser(byte[] data) {
        Message message = null;

        if (!dataMinLength(data, MIN_LEN)){
            return message;
        }

        message = new LogoutRspMsg();
        int i = 0;

        ((LogoutRspMsg)message).setStatus(data[i]);

        return message;
    }
}
