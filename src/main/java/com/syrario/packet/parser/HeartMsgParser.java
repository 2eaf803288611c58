/*
 * Turns any non-null heartbeat payload into an empty heartbeat response, ignoring its contents;
 * null input gives null.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.HeartRspMsg;

/**
 * 心跳的信息解析
 */
public class HeartMsgParser extends AbstractMsgParser {
    @Override
    public Message Parser(byte[] data) {
        if (data == null)
            return null;
        return new HeartRspMsg();
    }
}
