package com.syrario.enumeration;

/**
 * 邀请方式
 */
public interface InviteTypes {
    /**
     * 未知
     */
    byte UNKNOWN = 0;
    /**
     * 短信邀请
     */
    byte SMS_INVITE = 1;
    /**
     * 网络电话邀请
     */
    byte VOIP_INVITE = 2;

}
