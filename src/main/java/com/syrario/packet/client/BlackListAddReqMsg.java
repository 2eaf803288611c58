/*
 * Serializes a blacklist add request as just the target userId in a four-byte body.
 */
package com.syrario.packet.client;

import com.syrario.packet.FieldLength;
import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * Description: 添加到黑名单请求
 */
public class BlackListAddReqMsg extends RequestMessage {
    private int userId;

    public BlackListAddReqMsg(int userId) {
        this.userId = userId;
    }

    @Override
    public byte[] toByteArray() {
        byte[] userIdBuffer = ByteConvert.intToByteArray(userId);

        // FieldLength.USER_ID sizes the body, so the converted int fills it from offset 0 with
        // nothing after.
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
