/*
 * Result codes for updating a sutra count: 0 failure, 1 success.
 */
package com.syrario.enumeration;

/**
 * 更新功课次数状态
 */

public interface SutraNumUpdateStatus {
    byte FAILURE = 0;
    byte SUCCESS = 1;
}
