/*
 * Enum of third-party login platforms; codes 1 to 3 match AccountBindTypes.
 */
package com.syrario.enumeration;

public enum ThirdPartyLoginTypes {
    Sina((byte) 1),
    Qq((byte) 2),
    Weixin((byte) 3),
    ;
    private byte value;
    ThirdPartyLoginTypes(byte value)
    {
        this.value = value;
    }
    public byte getValue() {
        return value;
    }
}
