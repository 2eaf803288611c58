package com.syrario.enumeration;

/**
 * 回应类型
 */
public interface ResponseTypes {
    /**
     * 可以回应
     */
    byte MAY_RESPONSE = 0;
    /**
     * 必须回应
     */
    byte MUST_RESPONSE=1;
}
