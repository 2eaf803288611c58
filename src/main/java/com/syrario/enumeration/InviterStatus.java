package com.syrario.enumeration;

/**
 * 根据邀请码获取的邀请人状态
 */

public interface InviterStatus {
    /**
     * 邀请人失败
     */
    byte FAILURE = 0;
    /**
     * 邀请人成功
     */
    byte SUCCESS = 1;
    /**
     * 已经绑定邀请人
     */
    byte BINDED = 2;
    /**
     * 邀请人不存在
     */
    byte NOT_EXITS = 3;
}
