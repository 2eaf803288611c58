package com.syrario.enumeration;

/**
 * @description:添加黑名单状态
 */

public interface BlackListAddStatuses {
    /**
     * 添加失败
     */
    byte FAILURE = 0;
    /**
     * 添加成功
     */
    byte SUCCESS = 1;
}
