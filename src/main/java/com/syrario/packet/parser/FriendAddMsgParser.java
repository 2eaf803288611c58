/*
 * Parses a friend-add response made of a status byte, a 4-byte destination user id, an account
 * type byte, an account length byte and the account string; it returns null if the data fails the
 * 7-byte check or is too short for the account.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.FriendAddRspMsg;
import com.syrario.util.ByteConvert;

public class FriendAddMsgParser extends AbstractMsgParser{
    private final static int MIN_LEN = 7;
    @Override
    public Message Parser(byte[] data) {
        Message message = null;
        if (!dataMinLength(data, MIN_LEN)){
            return message;
        }

        message = new FriendAddRspMsg();
        int i = 0;
        ((FriendAddRspMsg)message).setStatus(data[i]);
        i++;
        ((FriendAddRspMsg)message).setDestUserId(ByteConvert.byteArrayToInt(data,i));
        i+=4;
        ((FriendAddRspMsg)message).setAccountType(data[i]);
        i++;

        // The 7-byte minimum already counts this length byte, so only the account bytes are added
        // to it.
        int accLen = abs(data[i]);
        i++;
        if (!dataMinLength(data, MIN_LEN+accLen)){
            message = null;
            return message;
        }

        ((FriendAddRspMsg)message).setAccount(ByteConvert.fromByte(data,i,accLen));
        return message;
    }
}
