/*
 * Registration result codes: 0 and 1 for failure and success, and 2 to 4 for which identifier
 * served as the account.
 */
package com.syrario.enumeration;

public interface RegisterStatuses {
    /**
     * 注册失败
     */
    byte Failure = 0x00;
    /**
     * 注册成功
     */
    byte Success = 0x01;
    /**
     * 用户名作为账号
     */
    byte NAME_REGISTER = 0x02;
    /**
     * 邮箱号作为账号
     */
    byte EMAIL_REGISTER = 0x03;
    /**
     * 手机号作为账号 手机作为验证平台
     */
    byte MOBILE_REGISTER = 0x04;

}
