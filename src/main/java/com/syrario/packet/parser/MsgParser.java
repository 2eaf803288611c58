/*
 * Declares the single method a packet parser implements, which takes body bytes and returns a
 * Message.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;

public interface MsgParser {

    /**
     * 消息解析接口
     */
    Message Parser(byte[] b);

}
