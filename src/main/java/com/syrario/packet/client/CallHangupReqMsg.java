/*
 * Serializes a hang-up request: the long callId, the int userId, then the callType byte, thirteen
 * bytes in all.
 */
package com.syrario.packet.client;

import com.syrario.packet.FieldLength;
import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * Description: 挂断请求
 */
public class CallHangupReqMsg extends RequestMessage {
    private long callId;
    private int userId;
    private byte callType;// A1或者A2

    /**
     * The constructor takes userId before callId, unlike the body order and the other call
     * requests, so callers must pass them in this order.
     */
    public CallHangupReqMsg(int userId, long callId, byte callType) {
        this.callId = callId;
        this.userId = userId;
        this.callType = callType;
    }

    @Override
    public byte[] toByteArray() {
        byte[] callIdBuffer = ByteConvert.longToByteArray(callId);
        byte[] userIdBuffer = ByteConvert.intToByteArray(userId);

        // 8 + 4 + 1 = 13 bytes: callId at 0 to 7, userId at 8 to 11, callType at 12.
        byte[] body = new byte[FieldLength.CALL_ID + FieldLength.USER_ID + FieldLength.CALL_TYPE];

        int offset = 0;

        ByteUtil.copyArray(body, offset, callIdBuffer);
        offset += FieldLength.CALL_ID;

        ByteUtil.copyArray(body, offset, userIdBuffer);
        offset += FieldLength.USER_ID;

        // callType fills the last byte, so no further offset advance is needed.
        body[offset] = callType;

        return body;
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("callId:").append(callId);
        s.append("userId:").append(userId);
        s.append("callType:").append(callType);
        return s.toString();
    }

}
