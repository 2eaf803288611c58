/*
 * Enum marking which side of a call a party is, Unknown being 0.
 */
package com.syrario.enumeration;

public enum CallerTypes {
    Unknown((byte) 0),
    Caller((byte) 1),
    Callee((byte) 2),
    ;
    private byte value;
    CallerTypes(byte value)
    {
        this.value = value;
    }
    public byte getValue() {
        return value;
    }
}
