/*
 * Runnable that LocoBuffer.write submits to the serial executor; it decodes the given ring buffer
 * from layer 0 under the owner's lock, and the finally block releases the lock even when decoding
 * throws.
 */
package com.kakao.talk.loco;

final class BufferTask implements Runnable {
    final LocoBuffer owner;
    final ByteRingBuffer buffer;

    BufferTask(LocoBuffer owner, ByteRingBuffer buffer) {
        this.owner = owner;
        this.buffer = buffer;
    }

    @Override
    public final void run() {
        try {
            owner.lock.lock();
            owner.decodeLayer(buffer, 0);
        } finally {
            owner.lock.unlock();
        }
    }
}
