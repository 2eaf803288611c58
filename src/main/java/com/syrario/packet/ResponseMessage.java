/*
 * Response base whose toByteArray returns null, so subclasses need not serialize.
 */
package com.syrario.packet;

/**
 * 功能描述: 服务器返回消息
 */
public abstract class ResponseMessage extends Message {
    @Override
    public byte[] toByteArray() {
        return null;
    }
}
