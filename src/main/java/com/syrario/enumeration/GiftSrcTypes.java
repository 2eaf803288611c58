/*
 * Gift source codes: unknown 0, from a box 1, bought 2.
 */
package com.syrario.enumeration;

/**
 * 礼物来源
 */
public interface GiftSrcTypes {
    byte UNKNOWN = 0;
    byte BOX = 1;
    byte BUY = 2;
}
