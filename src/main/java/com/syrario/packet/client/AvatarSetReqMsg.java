/*
 * Builds an avatar request body: a type byte, a one-byte length, then the bytes of avatarPath.
 * setServerFileUrl overwrites avatarPath, so the body uses whichever path was set last, whether by
 * setAvatarPath or by the upload callback.
 */
package com.syrario.packet.client;

import com.syrario.packet.FieldLength;
import com.syrario.packet.NeedUploadFileMessage;
import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 功能描述:上传头像文件
 */
public class AvatarSetReqMsg extends RequestMessage implements NeedUploadFileMessage {
    private byte type;//1-自己服务器的图片资源，如系统默认的几个头像  2-第三方图片资源 只有type ==1 时才需要上传文件。反之为直接发布url消息
    private String avatarPath;


    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    @Override
    public byte[] toByteArray() {

        // avatarPath must be set before this call. Its byte length is taken once here and used
        // both for the array size and for the prefix.
        byte[] avatarPathBuffer = ByteConvert.stringToByteArray(avatarPath);

        // Size is 1 + 1 + n, so a 20-byte path gives a 22-byte body with the path bytes at offset
        // 2.
        byte[] body = new byte[FieldLength.TYPE + FieldLength.ACCOUNT + avatarPathBuffer.length];
        int offset = 0;

        body[offset] = type;
        offset += FieldLength.TYPE;

        // The cast keeps only the low eight bits of the path's byte length.
        body[offset] = (byte)avatarPathBuffer.length;
        offset += FieldLength.ACCOUNT;

        ByteUtil.copyArray(body, offset, avatarPathBuffer);

        return body;
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("type:").append(type);
        s.append("avatarPath:").append(avatarPath);
        return s.toString();
    }

    @Override
    public void setServerFileUrl(String serverFileUrl) {
        avatarPath = serverFileUrl;
    }

}
