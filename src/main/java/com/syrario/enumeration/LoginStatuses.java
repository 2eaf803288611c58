/*
 * Enum of login results as byte codes, with two codes for binding-related outcomes.
 */
package com.syrario.enumeration;

public enum LoginStatuses {
   Failure((byte) 0),
    Success((byte) 1),
    NotBind((byte) 2),
    NotBindExists((byte) 3)

    ;
    private byte value;
    LoginStatuses(byte value)
    {
        this.value = value;
    }
    public byte getValue() {
        return value;
    }
}
