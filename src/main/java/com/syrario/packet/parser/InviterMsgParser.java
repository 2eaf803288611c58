/*
 * Parses an inviter response of a status byte followed by a 4-byte inviter id, returning null if
 * the data fails the 5-byte check; any trailing bytes go unread.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.InviterRspMsg;
import com.syrario.util.ByteConvert;

public class InviterMsgParser extends AbstractMsgParser {
    @Override
    public Message Parser(byte[] data) {
        Message message = null;
        if (!dataMinLength(data, 5)){
            return message;
        }

        message =  new InviterRspMsg();
        int i = 0;
        ((InviterRspMsg)message).setStatus(data[i]);
        i++;
        ((InviterRspMsg)message).setInviterId(ByteConvert.byteArrayToInt(data,i));
        return message;
    }
}
