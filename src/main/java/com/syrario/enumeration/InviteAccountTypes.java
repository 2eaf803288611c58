package com.syrario.enumeration;

/**
 * 邀请账号类型
 */
public interface InviteAccountTypes {
    /**
     * 未知
     */
    byte UNKNOWN = 0;
    /**
     * 电话号码
     */
    byte PHONE = 1;
    /**
     * 邮箱
     */
    byte EMAIL = 2;
}
