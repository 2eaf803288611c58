/*
 * Enum of the events that start a sync, as byte codes 1 to 4.
 */
package com.syrario.enumeration;

public enum SyncTypes {
    Register((byte) 1),
    Login((byte) 2),
    AutoLogin((byte) 3),
    ServiceStart((byte) 4),
    ;
    private byte value;
    SyncTypes(byte value)
    {
        this.value = value;
    }
    public byte getValue() {
        return value;
    }
}
