package com.syrario.enumeration;

/**
 * 分享标志  -1-最热 0-最新  3-我参与~
 */
public interface ShareFlag {
    /**
     * 最热标志~
     */
    byte HOT = -1;
    /**
     * 最新标志~
     */
    byte NEW = 0;
    /**
     * 我参与~
     */
    byte MY_JOIN = 3;
}
