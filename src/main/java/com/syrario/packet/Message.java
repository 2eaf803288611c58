/*
 * Base of every packet. It holds header values set through plain setters, plus an extras array,
 * and leaves body serialization to each subclass's toByteArray.
 */
package com.syrario.packet;

/**
 * 功能描述:消息基类
 */
public abstract class Message {
    private int command;
    private int toKenUserId;
    private int msgIdUserId;
    private int msgIdRndId;
    private byte[] extras;

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public int getToKenUserId() {
        return toKenUserId;
    }

    public void setToKenUserId(int toKenUserId) {
        this.toKenUserId = toKenUserId;
    }

    public int getMsgIdUserId() {
        return msgIdUserId;
    }

    public void setMsgIdUserId(int msgIdUserId) {
        this.msgIdUserId = msgIdUserId;
    }

    public int getMsgIdRndId() {
        return msgIdRndId;
    }

    public void setMsgIdRndId(int msgIdRndId) {
        this.msgIdRndId = msgIdRndId;
    }

    public byte[] getExtras() {
        return extras;
    }

    public void setExtras(byte[] extras) {
        this.extras = extras;
    }

    //用于避免调用方显式做类型转换
    public <T> T getMessage() {
        return (T)this ;
    }

    /**
     * The subclasses here write only their own fields; command and the id fields are not part of
     * the returned bytes.
     */
    public abstract byte[] toByteArray();
}
