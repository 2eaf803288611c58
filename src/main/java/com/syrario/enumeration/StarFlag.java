package com.syrario.enumeration;

/**
 * 明星标识
 *
 */
public interface StarFlag {
    /**
        * new
     */
    byte NEW = 1;

    /**
     *  hot
     */
    byte HOT = 2;

}
