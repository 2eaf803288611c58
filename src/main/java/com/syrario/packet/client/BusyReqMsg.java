/*
 * Serializes a busy notice as the long callId followed by the int userId, a twelve-byte body.
 */
package com.syrario.packet.client;

import com.syrario.packet.FieldLength;
import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * Description: CS和A1都可发
 */
public class BusyReqMsg extends RequestMessage {
    private long callId;
    private int userId;

    public BusyReqMsg(long callId, int userId) {
        this.callId = callId;
        this.userId = userId;
    }

    @Override
    public byte[] toByteArray() {
        byte[] callIdBuffer = ByteConvert.longToByteArray(callId);
        byte[] userIdBuffer = ByteConvert.intToByteArray(userId);

        // 8 + 4 = 12 bytes: callId fills offsets 0 to 7 and userId fills 8 to 11.
        byte[] body = new byte[FieldLength.CALL_ID + FieldLength.USER_ID];

        int offset = 0;

        ByteUtil.copyArray(body, offset, callIdBuffer);
        offset += FieldLength.CALL_ID;

        ByteUtil.copyArray(body, offset, userIdBuffer);

        return body;
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("userId:").append(userId);
        s.append("callId:").append(callId);
        return s.toString();
    }
}
