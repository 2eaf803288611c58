/*
 * Result codes for sending a gift to a share.
 */
package com.syrario.enumeration;

/**
 * 分享赠送礼物状态
 */
public interface ShareGiftSendStatus {
    /**
     * Codes 2 to 5 give specific failure causes, matching the numbering used for friend gifts.
     */
    byte FAILURE = 0;
    byte SUCCESS = 1;
    /**
     * 礼物不存在
     */
    byte GIFT_NOT_EXITS = 2;
    /**
     * 分享不存在
     */
    byte SHARE_NOT_EXITS = 3;
    /**
     * 余额不足
     */
    byte NOT_MONEY = 4;
    /**
     * 礼物不足
     */
    byte NOT_GIFTS = 5;
}
