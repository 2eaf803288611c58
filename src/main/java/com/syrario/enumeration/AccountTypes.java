/*
 * Enum giving each account kind a fixed byte code, exposed through getValue, with Unknown as 0.
 */
package com.syrario.enumeration;

public enum AccountTypes {
    Unknown((byte) 0),
    Id((byte) 1),
    Mobile((byte) 2),
    Email((byte) 3),
    ;
    private byte value;
    AccountTypes(byte value)
    {
        this.value = value;
    }
    public byte getValue() {
        return value;
    }
}
