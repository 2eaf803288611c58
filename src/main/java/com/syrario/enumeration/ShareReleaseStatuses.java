package com.syrario.enumeration;

/**
 * @description: 发布分享状态
 */

public interface ShareReleaseStatuses {
    /**
     * 发布失败
     */
    byte FAILURE = 0;
    /**
     * 发布成功
     */
    byte SUCCESS = 1;

}
