package com.syrario.enumeration;

/**
 * 分享状态~
 */
public interface ShareStatus {
    /**
     * 存在分享
     */
    byte EXIST = 1;
    /**
     * 不存在
     */
    byte NOT_EXIST = 0;
}
