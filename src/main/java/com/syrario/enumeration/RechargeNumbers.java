/*
 * Integer codes for recharge tiers, with UNKNOW as 0.
 */
package com.syrario.enumeration;

/**
 * 充值  档次~
 */
public interface RechargeNumbers {
    int UNKNOW = 0x00;
    int TEN = 0x01;
    int THIRTY = 0x02;
    int SIXTY = 0x03;
    int NINETY = 0x04;
    /**
     * Codes follow the amount in each name, so NINEHUNDRED is 6 and THREEHUNDRED 5, despite
     * declaration order.
     */
    int NINEHUNDRED = 0x06;
    int THREEHUNDRED = 0x05;
    int THREETHOUSAND = 0x07;
    int SIXTHOUSAND = 0x08;
    int NINETHOUSAND = 0x09;
}
