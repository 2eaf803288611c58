/*
 * Ten integer rank levels whose codes equal their rank numbers, 1 to 10.
 */
package com.syrario.enumeration;

/**
 * 设置 等级~
 */
public interface RankTypes {
    int RANK_ONE = 1;
    int RANK_TWO = 2;
    int RANK_THREE = 3;
    int RANK_FOUR = 4;
    int RANK_FIVE = 5;
    int RANK_SIX = 6;
    int RANK_SEVEN = 7;
    int RANK_EIGHT = 8;
    int RANK_NINE = 9;
    int RANK_TEN = 10;

}
