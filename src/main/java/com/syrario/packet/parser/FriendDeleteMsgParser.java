/*
 * Parses a friend-delete response of a status byte and a 4-byte destination user id, returning
 * null if the data fails the 5-byte check; bytes after the first 5 are ignored.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.FriendDeleteRspMsg;
import com.syrario.util.ByteConvert;

public class FriendDeleteMsgParser extends AbstractMsgParser {
    @Override
    public Message Parser(byte[] data) {
        Message message = null;
        if (!dataMinLength(data, 5)){
            return message;
        }

        message = new FriendDeleteRspMsg();
        int i = 0;
        ((FriendDeleteRspMsg)message).setStatus(data[i]);
        i++;
        ((FriendDeleteRspMsg)message).setDestUserId(ByteConvert.byteArrayToInt(data,i));

        return message;
    }
}
