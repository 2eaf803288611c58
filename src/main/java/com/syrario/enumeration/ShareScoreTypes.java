package com.syrario.enumeration;

/**
 * 分享评分类型
 */
public interface ShareScoreTypes {
    /**
     * 1分
     */
    byte SCORE_ONE = 1;
    /**
     * 2分
     */
    byte SCORE_TWO = 2;
    /**
     * 3分
     */
    byte SCORE_THREE = 3;
    /**
     * 4分
     */
    byte SCORE_FOUR = 4;
    /**
     * 5分
     */
    byte SCORE_FIVE = 5;


}
