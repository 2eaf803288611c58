package com.syrario.enumeration;

/**
 * @description:分享收藏状态
 */

public interface ShareMarkStatuses {
    /**
     * 收藏失败
     */
    byte FAILURE = 0;
    /**
     * 收藏成功
     */
    byte SUCCESS = 1;
    /**
     * 已经收藏
     */
    byte MARK_YET = 2;
    /**
     * 分享不存在
     */
    byte NOT_EXIST = 3;
}
