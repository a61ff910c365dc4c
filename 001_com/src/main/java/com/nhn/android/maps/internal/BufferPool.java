/*
 * Hands out fixed-size slices of one direct ByteBuffer. acquire blocks until a slice is free and
 * takes the oldest one; release puts a slice back and wakes a single waiter.
 */
package com.nhn.android.maps.internal;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class BufferPool {
	private final ArrayList<ByteBuffer> freeBuffers;
	private int bufferCount = 5;
	private int bufferSize = 8192;

	/**
	 * Instantiates a new buffer pool.
	 * 
	 * @param count
	 *            the count
	 * @param bufferSize
	 *            the buffer size
	 */
	public BufferPool(int count, int bufferSize) {
		this.bufferCount = count;
		this.bufferSize = bufferSize;

		this.freeBuffers = new ArrayList();

		allocateBuffers();
	}

	/**
	 * Allocate buffers.
	 */
	private void allocateBuffers() {
		// One allocation of count times size bytes backs every slice; with 5 and 8192 that is
		// 40960 bytes.
		ByteBuffer bigBuffer = ByteBuffer
				.allocateDirect(this.bufferCount * this.bufferSize);
		int offset = 0;
		int limit = 0;
		for (int i = 0; i < this.bufferCount; i++) {
			limit += this.bufferSize;
			bigBuffer.limit(limit);
			// The limit is set before slicing so each slice holds exactly bufferSize bytes, slice
			// i covering bytes i*size up to (i+1)*size.
			this.freeBuffers.add(bigBuffer.slice());
			offset += this.bufferSize;
			bigBuffer.position(offset);
		}
	}

	/**
	 * Acquire.
	 * 
	 * @return the byte buffer
	 */
	public final ByteBuffer acquire() {
		ByteBuffer buffer = null;

		synchronized (this.freeBuffers) {
			while (this.freeBuffers.size() == 0) {
				try {
					this.freeBuffers.wait();
				} catch (InterruptedException e) {
					// An interrupted wait returns null instead of a buffer, so callers must check
					// the result.
					return null;
				}
			}
			buffer = (ByteBuffer) this.freeBuffers.remove(0);
		}
		buffer.clear();

		return buffer;
	}

	/**
	 * Release.
	 * 
	 * @param buffer
	 *            the buffer
	 */
	public final void release(ByteBuffer buffer) {
		synchronized (this.freeBuffers) {
			this.freeBuffers.add(buffer);
			this.freeBuffers.notify();
		}
	}
}
