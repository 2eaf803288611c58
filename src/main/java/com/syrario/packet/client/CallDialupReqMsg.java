/*
 * Serializes a dial-up request: the long localCallId, one byte each for callType and accountType,
 * then account with a one-byte length prefix.
 */
package com.syrario.packet.client;

import com.syrario.packet.FieldLength;
import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * Description: 拨号请求
 */
public class CallDialupReqMsg extends RequestMessage {
    private long localCallId;
    private byte callType;
    private byte accountType;
    private String account;

    public CallDialupReqMsg(long localCallId, byte callType, byte accountType, String account) {
        this.localCallId = localCallId;
        this.callType = callType;
        this.accountType = accountType;
        this.account = account;
    }

    @Override
    public byte[] toByteArray() {
        byte[] localCallIdBuffer = ByteConvert.longToByteArray(localCallId);
        byte[] accountBuffer = ByteConvert.stringToByteArray(account);

        // Size is 8 + 1 + 1 + 1 + n, so an 11-byte account gives a 22-byte body.
        byte[] body = new byte[FieldLength.LOCAL_ID + FieldLength.CALL_TYPE + FieldLength.ACCOUNT_TYPE + FieldLength.ACCOUNT
                + accountBuffer.length];

        int offset = 0;

        ByteUtil.copyArray(body, offset, localCallIdBuffer);
        offset += FieldLength.LOCAL_ID;

        // callType sits at offset 8 and accountType at offset 9, right after the eight localCallId
        // bytes.
        body[offset] = callType;
        offset += FieldLength.CALL_TYPE;

        body[offset] = accountType;
        offset += FieldLength.ACCOUNT_TYPE;

        // The cast keeps the low eight bits of the length; the account bytes then start at offset
        // 11.
        body[offset] = (byte)accountBuffer.length;
        offset += FieldLength.ACCOUNT;

        ByteUtil.copyArray(body, offset, accountBuffer);

        return body;
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("localCallId: ").append(localCallId);
        s.append("callType: ").append(callType);
        s.append("accountType: ").append(accountType);
        s.append("account: ").append(account);
        return s.toString();
    }

}
