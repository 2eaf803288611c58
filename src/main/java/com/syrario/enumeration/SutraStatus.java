package com.syrario.enumeration;

/**
 * 功课状态~
 */
public interface SutraStatus {
    /**
     * 存在功课
     */
    byte EXIST = 1;
    /**
     * 不存在
     */
    byte NOT_EXIST = 0;

}
