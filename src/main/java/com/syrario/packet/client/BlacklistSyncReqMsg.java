/*
 * Serializes a paged blacklist sync request: the long startId followed by the int count num, in a
 * twelve-byte body.
 */
package com.syrario.packet.client;

import com.syrario.packet.FieldLength;
import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * Description: 同步黑名单请求
 */
public class BlacklistSyncReqMsg extends RequestMessage {
    // 从该黑名单ID之后获取数据
    private long startId;
    // 需要多少条
    private int num;

    public BlacklistSyncReqMsg(long startId, int num) {
        this.startId = startId;
        this.num = num;
    }

    @Override
    public byte[] toByteArray() {
        byte[] startIdBuffer = ByteConvert.longToByteArray(startId);
        byte[] numBuffer = ByteConvert.intToByteArray(num);

        // 8 + 4 = 12 bytes. The long slot is sized with FieldLength.TIME rather than START_ID;
        // both are eight.
        byte[] body = new byte[FieldLength.TIME + FieldLength.NUM];

        int offset = 0;
        ByteUtil.copyArray(body, offset, startIdBuffer);
        // Advancing by TIME puts num at offset 8, directly after the startId bytes.
        offset += FieldLength.TIME;

        ByteUtil.copyArray(body, offset, numBuffer);

        return body;
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("startId:").append(startId);
        s.append("num:").append(num);
        return s.toString();
    }
}
