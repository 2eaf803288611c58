/*
 * Byte codes identifying which third-party platform an account binding targets.
 */
package com.syrario.enumeration;

/**
 * @description:绑定第三方平台类型
 */

public interface AccountBindTypes {
    byte SINA = 1;
    byte QQ = 2;
    byte WEIXIN = 3;
}
