/*
 * Result codes for giving a gift to a friend.
 */
package com.syrario.enumeration;

/**
 * 好友赠送礼物状态
 *
 */
public interface GiftHandselStatus {
    /**
     * 0 and 1 are plain failure and success, while 2 to 5 name why it failed.
     */
    byte FAILURE = 0;
    byte SUCCESS = 1;
    /**
     * 礼物不存在
     */
    byte GIFT_NOT_EXITS = 2;
    /**
     * 用户不存在
     */
    byte USER_NOT_EXITS = 3;
    /**
     * 余额不足
     */
    byte NOT_MONEY = 4;
    /**
     * 礼物不足
     */
    byte NOT_GIFTS = 5;

}
