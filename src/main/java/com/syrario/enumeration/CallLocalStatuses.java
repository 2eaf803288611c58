/*
 * Enum of local stream outcomes as byte codes, with Unkown as the zero default.
 */
package com.syrario.enumeration;

public enum CallLocalStatuses {
    Unkown((byte) 0),
    StreamSuccess((byte) 1),
    StreamFailure((byte) 2),
    ;
    private byte value;
    CallLocalStatuses(byte value)
    {
        this.value = value;
    }
    public byte getValue() {
        return value;
    }
}
