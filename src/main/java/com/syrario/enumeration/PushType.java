package com.syrario.enumeration;

/**
 * 推送类型
 */
public interface PushType {
    /**
     * 单聊/部分人
     */
    byte PARTS = 1;
    /**
     * 全部人
     */
    byte ALL = 2;
}
