/*
 * Enum of call connection outcomes as byte codes, where Wait (2) means the outcome is still
 * pending.
 */
package com.syrario.enumeration;

public enum CallConnectStatuses {
    Failure((byte) 0),
    Success((byte) 1),
    Wait((byte) 2),
    ;
    private byte value;
    CallConnectStatuses(byte value)
    {
        this.value = value;
    }
    public byte getValue() {
        return value;
    }
}
