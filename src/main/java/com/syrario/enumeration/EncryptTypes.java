/*
 * Enum mapping encryption modes to byte codes 1 to 4, with no zero code.
 */
package com.syrario.enumeration;

public enum EncryptTypes {
    RSA((byte) 1),
    DES((byte) 2),
    DEFAULT_DES((byte) 3),
    PLAIN((byte) 4),
    ;
    byte value;
    EncryptTypes(byte value)
    {
        this.value = value;
    }
    public byte getValue()
    {
        return this.value;
    }
}
