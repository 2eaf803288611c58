package com.syrario.enumeration;

/**
 * @description:删除黑名单状态
 */

public interface BlackListRemoveStatuses {
    /**
     * 删除失败
     */
    byte FAILURE = 0;
    /**
     * 删除成功
     */
    byte SUCCESS = 1;
}
