/*
 * Enum of call kinds as byte codes, with Unknown as 0 and audio 1.
 */
package com.syrario.enumeration;

public enum CallTypes {
    Unknown((byte) 0),
    AUDIO_CALL((byte) 1),
    VIDEO_CALL((byte) 2),
    ;
    private byte value;
    CallTypes(byte value)
    {
        this.value = value;
    }
    public byte getValue() {
        return value;
    }
}
