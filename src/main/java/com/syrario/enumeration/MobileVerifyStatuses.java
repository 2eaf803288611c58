package com.syrario.enumeration;

/**
 * @description:手机验证状态
 */

public interface MobileVerifyStatuses {
    /**
     * 绑定失败
     */
    byte MOBILE_BIND_FAIL  = 0;
    /**
     * 绑定成功
     */
    byte MOBILE_BIND_SUCCESS  = 1;
    /**
     * 已经绑定
     */
    byte MOBILE_BINDED = 2;
    /**
     * 不匹配
     */
    byte MOBILE_BIND_NO_MATCH = 4;

}
