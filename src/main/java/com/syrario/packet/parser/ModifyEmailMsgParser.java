/*
 * Decodes a status byte and a length-prefixed email string into a ModifyEmailRspMsg. It returns
 * null when the length byte is negative or the body is shorter than 2 plus that length.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ModifyEmailRspMsg;
import com.syrario.util.ByteConvert;

public class ModifyEmailMsgParser extends AbstractMsgParser {
    private static final int MIN_LEN = 2;

    @Override
    public Message Parser(byte[] b) {
        Message message = null;
        int dataPosition = 0;
        
        if (dataMinLength(b, MIN_LEN)) {
            message = new ModifyEmailRspMsg();
            
            ((ModifyEmailRspMsg)message).setStatus(b[dataPosition++]);
            
            // Read without advancing, so the position moves past the length only after it is known
            // to fit; a byte above 127 reads as negative and fails the test below.
            int emailSize = b[dataPosition];
            
            if (emailSize >= 0 && dataMinLength(b, emailSize + MIN_LEN)) {
                dataPosition++;
                ((ModifyEmailRspMsg)message).setEmail(ByteConvert.fromByte(b, dataPosition, emailSize));
            } else {
                // Clears the message already created, so a failed length test returns null instead
                // of a message with only a status.
                message = null;
            }
        }
        
        return message;
    }
}
