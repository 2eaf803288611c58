package com.syrario.enumeration;

/**
 * @description:删除朋友状态
 */

public interface FriendDeleteStatuses {
    /**
     * 删除失败
     */
    byte FAILURE = 0;
    /**
     * 删除成功
     */
    byte SUCCESS = 1;

}
