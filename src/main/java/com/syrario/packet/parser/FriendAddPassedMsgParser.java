/*
 * Parses a friend-add-passed response of a status byte followed by a 4-byte user id, returning
 * null if the data fails the 5-byte minimum check; any extra bytes are ignored.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.FriendAddPassedRspMsg;
import com.syrario.util.ByteConvert;

public class FriendAddPassedMsgParser extends AbstractMsgParser {
    @Override
    public Message Parser(byte[] data) {
        Message message = null;
        if (!dataMinLength(data, 5)){
            return message;
        }

        message = new FriendAddPassedRspMsg();
        int i = 0;
        ((FriendAddPassedRspMsg)message).setStatus(data[i]);
        i++;
        ((FriendAddPassedRspMsg)message).setUserId(ByteConvert.byteArrayToInt(data,i));

        return message;
    }
}
