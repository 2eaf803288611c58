package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;

/**
 * 功能描述:绑定列表获取请求
 */
public class BindListReqMsg extends RequestMessage {
    @Override
    public String toString() {
        return "";
    }

    /**
     * This request has no body, so an empty array is sent, never null.
     */
    @Override
    public byte[] toByteArray() {
        byte[] body = new byte[0];
        return body;
    }
}
