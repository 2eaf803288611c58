/*
 * Serializes a ring feedback request as the long callId followed by the int userId, a twelve-byte
 * body.
 */
package com.syrario.packet.client;

import com.syrario.packet.FieldLength;
import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * Description: 振铃反馈请求,提示后台通知对方
 */
public class CallRingFeedbackReqMsg extends RequestMessage {
    private long callId;
    private int userId;

    /**
     * The argument order matches the body order: callId first, then userId.
     */
    public CallRingFeedbackReqMsg(long callId, int userId) {
        this.callId = callId;
        this.userId = userId;
    }

    @Override
    public byte[] toByteArray() {
        byte[] callIdBuffer = ByteConvert.longToByteArray(callId);
        byte[] userIdBuffer = ByteConvert.intToByteArray(userId);

        // 8 + 4 = 12 bytes: callId fills offsets 0 to 7 and userId 8 to 11.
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
        s.append("callId:").append(callId);
        s.append("userId:").append(userId);
        return s.toString();
    }
}
