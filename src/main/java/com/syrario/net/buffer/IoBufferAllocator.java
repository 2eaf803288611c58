/*
 * Creates IoBuffer or NIO ByteBuffer instances, direct or heap by flag, wraps existing
 * ByteBuffers, and has a dispose hook.
 */
package com.syrario.net.buffer;

import java.nio.ByteBuffer;

/**
 * Description: Allocator to create new buffers
 */
public interface IoBufferAllocator {
    public IoBuffer allocate(int capacity, boolean direct);
    public ByteBuffer allocateNioBuffer(int capacity, boolean direct);
    public IoBuffer wrap(ByteBuffer byteBuffer);
    public void dispose();
}
