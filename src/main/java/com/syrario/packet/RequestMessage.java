/*
 * Request base that forces every subclass to supply its own toString.
 */
package com.syrario.packet;

/**
 * 功能描述: 请求类消息
 */
public abstract class RequestMessage extends Message {
    @Override
    public abstract String toString();
}
