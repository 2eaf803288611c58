package com.syrario.enumeration;

/**
 * 表情
 */

public interface FaceTypes {
    /**
     * 表情
     */
    int FACE = 0x01;
}
