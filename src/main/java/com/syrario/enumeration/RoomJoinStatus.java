/*
 * Room join results: success, failure and three specific refusal reasons.
 */
package com.syrario.enumeration;

/**
 * 加入房间状态
 */
public interface RoomJoinStatus {
    byte FAIL = 0x00;
    byte SUCCESS = 0x01;
    byte ROOM_NOT = 0x02;
    byte ROOM_FULL = 0x03;
    byte BLACK = 0x04;

}
