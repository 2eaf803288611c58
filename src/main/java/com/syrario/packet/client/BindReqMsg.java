/*
 * Serializes a bind request as a type byte followed by id and userName, each preceded by a
 * one-byte length. All values come from the constructor; there are no setters.
 */
package com.syrario.packet.client;

import com.syrario.packet.FieldLength;
import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 功能描述: 绑定第三方账号请求
 */
public class BindReqMsg extends RequestMessage {
    private byte type;//1=微信  2=微博   3 = QQ
    private String id;
    private String userName;


    public BindReqMsg(byte type, String id, String userName) {
        this.type = type;
        this.id = id;
        this.userName = userName;
    }

    @Override
    public byte[] toByteArray() {
        byte[] idBuffer = ByteConvert.stringToByteArray(id);
        byte[] userNameBuffer = ByteConvert.stringToByteArray(userName);

        // Size is 1 + (1 + a) + (1 + b). A 10-byte id and a 6-byte name give 19 bytes.
        byte[] body = new byte[FieldLength.TYPE + FieldLength.STRING_TYPE + idBuffer.length + FieldLength.STRING_TYPE + userNameBuffer.length];
        int offset = 0;

        body[offset] = type;
        offset += FieldLength.TYPE;

        // The length cast keeps only the low eight bits.
        body[offset] = (byte)idBuffer.length;
        offset += FieldLength.STRING_TYPE;

        ByteUtil.copyArray(body, offset, idBuffer);
        offset += idBuffer.length;

        // The second prefix goes right after the id bytes, so offset must already include
        // idBuffer.length.
        body[offset] = (byte)userNameBuffer.length;
        offset += FieldLength.STRING_TYPE;

        ByteUtil.copyArray(body, offset, userNameBuffer);
        offset += userNameBuffer.length;

        return body;
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("type:").append(type);
        s.append("id:").append(id);
        return s.toString();
    }
}
