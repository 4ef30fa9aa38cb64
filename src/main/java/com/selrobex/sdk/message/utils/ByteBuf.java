/*
 * Wraps a direct NIO buffer and swaps in a larger one whenever a put would overflow; the other
 * calls pass straight through and return this for chaining. nioBuffer returns the current buffer,
 * so a reference taken before a growing put still points to the old one.
 */
package com.selrobex.sdk.message.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A growable wrapper of a NIO buffer: puts enlarge it as needed, so one packet of any size fits.
 */
public final class ByteBuf {

    private ByteBuffer buffer;

    private ByteBuf(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public static ByteBuf allocateDirect(int capacity) {
        return new ByteBuf(ByteBuffer.allocateDirect(capacity));
    }

    public ByteBuf order(ByteOrder order) {
        buffer.order(order);
        return this;
    }

    public ByteBuf clear() {
        buffer.clear();
        return this;
    }

    public ByteBuf flip() {
        buffer.flip();
        return this;
    }

    public ByteBuf put(byte[] data) {
        ensure(data.length);
        buffer.put(data);
        return this;
    }

    public ByteBuf putInt(int v) {
        ensure(4);
        buffer.putInt(v);
        return this;
    }

    public ByteBuffer nioBuffer() {
        return buffer;
    }

    private void ensure(int more) {
        if (buffer.remaining() < more) {
            // The new capacity is the larger of double the old one and just enough: capacity 16 at
            // position 14 needing 4 bytes gives max(32, 18) = 32.
            ByteBuffer bigger = ByteBuffer.allocateDirect(Math.max(buffer.capacity() * 2, buffer.position() + more));
            bigger.order(buffer.order());
            // Flipping limits the copy to the bytes already written. The byte order is copied
            // because a fresh buffer starts big-endian.
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
    }
}
