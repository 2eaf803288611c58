package com.syrario.packet;

/**
 * 功能描述: 使用默认加密KEY的包
 */
public interface DefaultEncryptMessage {
}
