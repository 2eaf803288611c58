/*
 * Serializes a blacklist removal as the target userId alone, using the same four-byte layout as
 * the add request.
 */
package com.syrario.packet.client;

import com.syrario.packet.FieldLength;
import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * Description: 从黑名单删除请求
 */
public class BlackListRemoveReqMsg extends RequestMessage {
    private int userId;

    public BlackListRemoveReqMsg(int userId) {
        this.userId = userId;
    }

    @Override
    public byte[] toByteArray() {
        byte[] userIdBuffer = ByteConvert.intToByteArray(userId);

        // FieldLength.USER_ID sets the size; the int bytes are copied at offset 0 and fill the
        // whole body.
        byte[] body = new byte[FieldLength.USER_ID];
        int offset = 0;
        ByteUtil.copyArray(body, offset, userIdBuffer);
        return body;
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("userId:").append(userId);
        return s.toString();
    }
}
