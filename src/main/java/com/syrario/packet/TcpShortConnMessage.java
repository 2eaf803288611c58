package com.syrario.packet;

/**
 * 功能描述: TCP短连接，单次请求，收到数据则关闭连接
 */
public interface TcpShortConnMessage {
}
