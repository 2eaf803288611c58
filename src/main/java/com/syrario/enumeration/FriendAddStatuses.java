package com.syrario.enumeration;

/**
 * @description:添加朋友状态
 */

public interface FriendAddStatuses {
    /**
     * 添加失败
     */
    byte FAILURE = 0;
    /**
     * 添加成功
     */
    byte SUCCESS = 1;
    /**
     * 不存在用户
     */
    byte NOT_EXITS = 2;
}
