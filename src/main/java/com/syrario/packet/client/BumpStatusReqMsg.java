/*
 * A status query whose body and toString are both empty; each toByteArray call returns a new
 * zero-length array.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;

/**
 * 获取碰一碰在线状态
 */
public class BumpStatusReqMsg extends RequestMessage {
    @Override
    public String toString() {
        return "";
    }

    @Override
    public byte[] toByteArray() {
        byte[] body = new byte[0];
        return body;
    }
}
