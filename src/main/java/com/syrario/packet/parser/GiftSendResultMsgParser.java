/*
 * Parses a gift-send result of a status byte, a 4-byte user id, a 4-byte gift id and an 8-byte
 * local id, returning null if the data fails the 17-byte check.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.GiftSendResultRspMsg;
import com.syrario.util.ByteConvert;

public class GiftSendResultMsgParser extends AbstractMsgParser {
    /**
     * 17 bytes is 1 + 4 + 4 + 8, the four fields with nothing after them; any extra bytes are
     * ignored.
     */
    private final static int MIN_LEN = 17;
    @Override
    public Message Parser(byte[] data) {
        Message message = null;
        if (!dataMinLength(data, MIN_LEN)){
            return message;
        }

        message = new GiftSendResultRspMsg();
        int i = 0;

        ((GiftSendResultRspMsg)message).setStatus(data[i]);
        i++;
        ((GiftSendResultRspMsg)message).setUserId(ByteConvert.byteArrayToInt(data,i));
        i+=4;
        ((GiftSendResultRspMsg)message).setGiftId(ByteConvert.byteArrayToInt(data,i));
        i+=4;
        ((GiftSendResultRspMsg)message).setLocalId(ByteConvert.byteArrayToLong(data,i));

        return message;
    }
}
