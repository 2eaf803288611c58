/*
 * Reads a 4-byte share id from the start of the body into a RealizeListMonitoringRspMsg. It
 * returns null for bodies under 4 bytes and ignores any extra bytes.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.RealizeListMonitoringRspMsg;
import com.syrario.util.ByteConvert;

/**
 * 监听实作列表
 *
 */
public class RealizeListMonitoringMsgParser extends AbstractMsgParser {

    @Override
    public Message Parser(byte[] b) {
        final int minLen = 4;
        Message message = null;
        
        if (!dataMinLength(b, minLen)) {
            return message;
        }
        
        RealizeListMonitoringRspMsg msg = new RealizeListMonitoringRspMsg();
        
        msg.setShareId(ByteConvert.byteArrayToInt(b, 0));
        
        message = msg;
        
        return message;
    }

}
