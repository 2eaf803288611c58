package com.syrario.net.buffer;

import java.nio.ByteBuffer;

/**
 * Description: 可自动扩容的字节缓冲，长连接接收数据时用来累积半包
 * A thin wrapper over a heap ByteBuffer with the same position/limit rules: write with put, flip
 * to read, read with get, then compact to keep the unread bytes and go back to writing.
 */
public class IoBuffer {
    private ByteBuffer buf;

    private IoBuffer(ByteBuffer buf) {
        this.buf = buf;
    }

    /**
     * A new empty buffer in write mode: position 0, limit = capacity. It grows as put needs.
     */
    public static IoBuffer allocate(int capacity) {
        return new IoBuffer(ByteBuffer.allocate(capacity));
    }

    /**
     * Wraps the given buffer without copying; its position and limit are kept.
     */
    public static IoBuffer wrap(ByteBuffer byteBuffer) {
        return new IoBuffer(byteBuffer);
    }

    /**
     * Appends all of src at the position, doubling the capacity first when it does not fit (the
     * bytes before the position are kept).
     */
    public IoBuffer put(byte[] src) {
        if (buf.remaining() < src.length) {
            int capacity = Math.max(buf.capacity() * 2, buf.position() + src.length);
            ByteBuffer bigger = ByteBuffer.allocate(capacity);
            buf.flip();
            bigger.put(buf);
            buf = bigger;
        }
        buf.put(src);
        return this;
    }

    /**
     * Fills dst from the position and moves the position past it; throws
     * BufferUnderflowException when fewer than dst.length bytes remain.
     */
    public IoBuffer get(byte[] dst) {
        buf.get(dst);
        return this;
    }

    /**
     * Write mode to read mode: limit = position, position = 0.
     */
    public IoBuffer flip() {
        buf.flip();
        return this;
    }

    /**
     * Read mode back to write mode: the unread bytes move to the start and the position follows
     * them.
     */
    public IoBuffer compact() {
        buf.compact();
        return this;
    }

    /** limit - position: bytes left to read (read mode) or room left before growing (write mode). */
    public int remaining() {
        return buf.remaining();
    }

    /** Index of the next byte to read or write. */
    public int position() {
        return buf.position();
    }

    /** Moves the position, e.g. back to a mark taken with position() when a packet is incomplete. */
    public IoBuffer position(int newPosition) {
        buf.position(newPosition);
        return this;
    }

    /** End of the readable bytes after flip (the capacity while writing). */
    public int limit() {
        return buf.limit();
    }
}
