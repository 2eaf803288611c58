package com.syrario.enumeration;

/**
 * @description: 删除分享状态
 */
public interface ShareDeleteStatuses {
    /**
     * 删除失败
     */
    byte FAILURE = 0;
    /**
     * 删除成功
     */
    byte SUCCESS = 1;
}
