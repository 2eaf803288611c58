/*
 * Has the same layout as the non-support parser: a 2-byte command, a 4-byte user id, a 2-byte data
 * length at offset 6, then the data. The data is copied from offset 8 into its own array.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.OppositeSideOfflineRspMsg;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 此客户端发给对端，但没到达
 */
public class OppositeSideOfflineMsgParser extends AbstractMsgParser {
    private static final int MIN_LEN = 8;
    
    @Override
    public Message Parser(byte[] b) {
        OppositeSideOfflineRspMsg msg = null;
        
        if (!dataMinLength(b, MIN_LEN)) {
            return msg;
        }
        
        // Example: if bytes 6 and 7 give 3, the body must be at least 11 bytes; the message object
        // is built only after both checks pass.
        int dataLen = ByteConvert.byteArrayToShort(b, 6);
        if (dataLen < 0 || !dataMinLength(b, MIN_LEN + dataLen)) {
            return msg;
        }
        
        msg = new OppositeSideOfflineRspMsg();
        msg.setDestCommand(ByteConvert.byteArrayToShort(b));
        msg.setDestUserId(ByteConvert.byteArrayToInt(b, 2));
        
        byte[] dataBuffer = new byte[dataLen];
        // MIN_LEN doubles as the data offset because the header is exactly 8 bytes.
        ByteUtil.copyArray(dataBuffer, 0, b, MIN_LEN, dataLen);
        msg.setData(dataBuffer);
        
        return msg;
    }

}
