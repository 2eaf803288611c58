package com.syrario.enumeration;

/**
 * @description:绑定第三方账号状态
 */

public interface AccountBindStatuses {
    /**
     * 绑定失败
     */
    byte FAILURE  = 0;
    /**
     * 绑定成功
     */
    byte SUCCESS  = 1;
    /**
     * 已经绑定
     */
    byte BIND_YET = 2;
}
