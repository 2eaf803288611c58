/*
 * Parses a forced-exit response made of a type byte, a length byte and that many description
 * bytes. It returns null when the data fails the minimum-length check or the length is negative.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ForceExitRspMsg;
import com.syrario.util.ByteConvert;

public class ForceExitMsgParser extends AbstractMsgParser{
    private final static int MIN_LEN = 2;

    @Override
    public Message Parser(byte[] data) {
        Message message = null;

        if (!dataMinLength(data, MIN_LEN)){
            return message;
        }

        // The length is a signed byte, so values above 127 read as negative and are rejected.
        int dessize = data[1];
        if (dessize < 0 || !dataMinLength(data, MIN_LEN + dessize) ){
            return message;
        }

        message = new ForceExitRspMsg();
        int i = 0;
        ((ForceExitRspMsg)message).setType(data[i]);
        i++;
        i++;
        ((ForceExitRspMsg)message).setDescription(ByteConvert.fromByte(data,i,dessize));

        return message;
    }
}
