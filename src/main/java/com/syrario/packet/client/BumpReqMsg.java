/*
 * Serializes a bump status change as a one-byte body holding status.
 */
package com.syrario.packet.client;

import com.syrario.packet.FieldLength;
import com.syrario.packet.RequestMessage;

/**
 * 设置碰一碰在线状态
 */
public class BumpReqMsg extends RequestMessage {

    private byte status;//置忙或置闲

    public BumpReqMsg(byte status) {
        this.status = status;
    }

    @Override
    public byte[] toByteArray() {
        // FieldLength.BUMP is one, so status fills the whole body and the later offset advance has
        // nothing to follow.
        byte[] body = new byte[FieldLength.BUMP];

        int offset = 0;

        body[offset] = status;
        offset += FieldLength.BUMP;

        return body;
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("status:").append(status);
        return s.toString();
    }
}
