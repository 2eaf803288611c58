/*
 * Share comment results, where codes 2 and 3 give specific refusal reasons.
 */
package com.syrario.enumeration;

/**
 * 分享数据评论状态
 */

public interface ShareCommentStatus {

    byte FAILURE = 0;
    byte SUCCESS = 1;
    /**
     * 禁止评论
     */
    byte FORBID_COMMENT = 2;
    /**
     * 分享不存在
     */
    byte NOT_EXIST = 3;

}
