/*
 * Parses a fixed 8-byte header (a 2-byte command at offset 0, a 4-byte user id at 2 and a 2-byte
 * data length at 6) followed by the data bytes, which are copied into a new array on an
 * OppositeSideNonsuportRspMsg.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.OppositeSideNonsuportRspMsg;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 是否支持对方的消息类型
 */
public class OppositeSideNonsuportMsgParser extends AbstractMsgParser {

    private static final int MIN_LEN = 8;
    
    @Override
    public Message Parser(byte[] b) {
        OppositeSideNonsuportRspMsg msg = null;
        
        if (!dataMinLength(b, MIN_LEN)) {
            return msg;
        }
        
        // The length is read from offset 6 before anything else, so the full size can be checked
        // first; a negative value ends parsing with null.
        int dataLen = ByteConvert.byteArrayToShort(b, 6);
        
        if (dataLen < 0 || !dataMinLength(b, MIN_LEN + dataLen)) {
            return msg;
        }
        
        msg = new OppositeSideNonsuportRspMsg();
        int index = 0;
        
        msg.setDestCommand(ByteConvert.byteArrayToShort(b, index));
        index += 2;
        msg.setDestUserId(ByteConvert.byteArrayToInt(b, index));
        // Skips the 4 id bytes and the 2 length bytes already read, landing on offset 8 where the
        // data begins.
        index += 6;
        
        // Sized from the header, so a length of 0 gives an empty data array.
        byte[] dataBuffer = new byte[dataLen];
        ByteUtil.copyArray(dataBuffer, 0, b, index, dataLen);
        msg.setData(dataBuffer);
        
        return msg;
    }
}
