package com.syrario.enumeration;

/**
 * 房间活动状态~
 */
public interface RoomActStatus {
    /**
     * 进行中~
     */
    byte ACT_ING = 0x01;
    /**
     * 未进行~
     */
    byte ACT_NOT = 0x02;

}
