package com.syrario.enumeration;

/**
 * 频率~
 */
public interface ChoiceTimes {

    /**
     * 无限制~
     */
    int NO_LIMIT = 0x00;
    /**
     * 一小时~
     */
    int ONE_HOUR = 0x01;
    /**
     * 六小时~
     */
    int SIX_HOUR = 0x06;
    /**
     * 一天~
     */
    int ONE_DAY = 0x18;

}
