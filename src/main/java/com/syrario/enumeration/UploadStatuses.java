/*
 * Enum of upload outcomes as byte codes: Failure 0, Success 1.
 */
package com.syrario.enumeration;

public enum UploadStatuses {
    Failure((byte) 0),
    Success((byte) 1),
    ;
    private byte value;
    UploadStatuses(byte value)
    {
        this.value = value;
    }
    public byte getValue() {
        return value;
    }
}
