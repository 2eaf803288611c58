/*
 * Enum of client version checks: 0 means newest, 1 means update needed.
 */
package com.syrario.enumeration;

public enum VersionStatuses {
    Newest((byte) 0),
    NeedUpadate((byte) 1),
    ;
    private byte value;
    VersionStatuses(byte value)
    {
        this.value = value;
    }
    public byte getValue() {
        return value;
    }
}
