/*
 * Binding verification state codes, 0 before verification and 1 after.
 */
package com.syrario.enumeration;

/**
 * 绑定状态
 */

public interface BindStatuses {
    byte NOT_VERIFY = 0;
    byte VERIFIED = 1;
}
