/*
 * Room info modification results: 0 for failure and 1 for success.
 */
package com.syrario.enumeration;

/**
 * 房间信息的修改返回状态
 */
public interface RoomInfoModifyStatus {
    byte FAIL = 0x00;
    byte SUCCESS = 0x01;

}
