package com.syrario.enumeration;

/**
 * 用户状态~
 */
public interface UserStatuses {
    /**
     * 存在
     */
    byte EXIST = 1;
    /**
     * 不存在
     */
    byte NOT_EXIST = 0;
}
