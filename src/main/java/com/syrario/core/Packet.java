package com.syrario.core;

/**
 * 功能描述: 解码后的数据包，由本地方法 PacketDigest.decode 通过 JNI 创建并填充字段。
 * The native code looks the class and fields up by name (S, [B, I, I, I), so names and types must
 * not change.
 */
public class Packet {
    /** 指令 */
    public short command;
    /** 解密后的包体 */
    public byte[] bytes;
    /** 令牌用户Id */
    public int userId;
    /** 消息Id: 用户Id部分 */
    public int msgIdUserId;
    /** 消息Id: 随机Id部分 */
    public int msgIdRndId;

    public Packet() {
    }
}
