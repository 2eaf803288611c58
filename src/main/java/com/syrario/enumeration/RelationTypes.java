/*
 * Codes for how another user relates to the viewer, from stranger (1) up to the viewer themselves
 * (5).
 */
package com.syrario.enumeration;

public interface RelationTypes {

    /**
     * 陌生人
     */
    byte STRANGER = 1;
    /**
     * 关注
     */
    byte ATTENTION = 2;
    /**
     * 粉丝
     */
    byte FANS = 3;
    /**
     * 已经是好友
     */
    byte FRIEND = 4;
    /**
     * 自己
     */
    byte ME = 5;
}
