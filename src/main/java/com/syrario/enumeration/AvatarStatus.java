/*
 * Avatar outcome codes, with 0 for failure and 1 for success.
 */
package com.syrario.enumeration;

/**
 * 头像状态
 */
public interface AvatarStatus {
    byte FAIL = 0;
    byte SUCCESS = 1;
}
