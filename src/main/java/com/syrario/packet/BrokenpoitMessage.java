/*
 * A Message whose toByteArray gives null instead of a body array.
 */
package com.syrario.packet;

public class BrokenpoitMessage extends Message {

    @Override
    public byte[] toByteArray() {
        return null;
    }
}
