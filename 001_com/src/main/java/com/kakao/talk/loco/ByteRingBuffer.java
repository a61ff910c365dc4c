/*
 * Keeps a growable circular byte queue: write appends bytes at tail and doubles the backing array
 * (up to 4 MiB) when free space is short, read and peek copy from head, and shrink returns an
 * enlarged array to its starting length once the data fits. A readLock serialises consumers and
 * resizing, a writeLock serialises producers and resizing, and a stateLock guards the count and
 * size updates shared by both sides. Methods that take several locks take readLock, then
 * writeLock, then stateLock, and new code holding more than one should keep that order.
 */
package com.kakao.talk.loco;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;

public final class ByteRingBuffer {

	/*
	 * field
	 */

	private final String name;

	/**
	 * head indexes the oldest stored byte and tail the next free slot, both modulo size; head
	 * equals tail both when the buffer is empty and when it is full, so count is what tells the
	 * two apart.
	 */
	private int head, tail, count, size;
	private byte[] buffer;

	/**
	 * Starting array length, kept as the target that shrink returns to, while size tracks the
	 * current, possibly doubled, length.
	 */
	private final int capacity;

	/** locks to protect concurrent access to the queue */
	private Lock readLock, writeLock;

	/** lock to protect the attributes */
	private Lock stateLock;


	/*
	 * object lifecycle
	 */

	public ByteRingBuffer(String aName, int aMilLength) {
		name = aName;
		writeLock = new ReentrantLock();
		readLock = new ReentrantLock();
		stateLock = new ReentrantLock();

		buffer = new byte[aMilLength];
		size = aMilLength;
		capacity = aMilLength;
		head = 0;
		tail = 0;
		count = 0;
	} // end constructor


	/*
	 * getter, setter
	 */

	public final int getCount() {
		return this.count;
	} // end getter


	/*
	 * miscellaneous
	 */

	public final void write(byte[] aArray, int aOffset) throws Exception {
		final byte[] arr = aArray;

		if (arr == null) {
			return;
		}

		// The second argument is used as the number of bytes to copy from index 0 of the array, so
		// it must not exceed the array length.
		if (arr.length < aOffset + 0) {
			throw new Exception("array index out of bounds. offset + length extends beyond the length of the array.");
		} // end if

		// keep doubling until the data fits
		while (size - count < aOffset) {
			// Growth holds readLock for the whole resize so no read or peek can move head while
			// the data is being copied.
			readLock.lock();

			stateLock.lock();
			int offset = count;
			// Each pass doubles once: with size 8, count 6 and 5 bytes to write, free space 2 is
			// short, size becomes 16, free space 10 fits and the loop ends.
			int newSize = size * 2;
			int prevSize = size;
			stateLock.unlock();

			// Doubling is clamped to 4 MiB (4194304 bytes).
			if (newSize > 1024 * 1024 * 4) {
				newSize = 1024 * 1024 * 4; // max 4M
			}

			// At the cap no further growth is possible, so the write is rejected; readLock is
			// released first because the exception skips the unlock at the end of the loop.
			if (newSize <= prevSize) {
				readLock.unlock();
				throw new Exception("Buffer overflow error.");
			} // end if

			writeLock.lock();

			byte[] newBuffer = new byte[newSize];
			if (offset > 0) {
				// Stored bytes are contiguous only when tail lies past head; otherwise they wrap,
				// e.g. size 8, head 6, count 5, tail 3 gives front 2 bytes (6..7) copied first and
				// rear 3 bytes (0..2) after them. A full buffer, where tail equals head, also
				// takes this branch.
				if (tail > head) {
					System.arraycopy(buffer, head, newBuffer, 0, offset);
				} else {
					final int front = prevSize - (head);
					final int rear = offset - front;

					System.arraycopy(buffer, head, newBuffer, 0, front);
					System.arraycopy(buffer, 0, newBuffer, front, rear);
				} // end if-else
			} // end if
			
			buffer = null; // help for GC

			buffer = newBuffer;

			Logger.debug(LogCategory.LOCO_SSL, "expand buffer(%s). prev buf:%s, cur buf:%s", name, prevSize, newSize);
			
			stateLock.lock();

			// After the copy the data starts at 0, so head resets to 0 and tail to count.
			head = 0;
			size = newSize;
			count = offset;
			tail = offset;

			stateLock.unlock();

			writeLock.unlock();

			readLock.unlock();
		} // end while


		writeLock.lock();

		// Bytes land at tail and wrap modulo size; the loop above exits only once size minus count
		// is at least the number being written.
		for (int i = 0; i < aOffset; i++) {
			buffer[(i + tail) % size] = arr[i + 0];
		} // end for

		tail = (tail + aOffset) % size;


		stateLock.lock();

		count += aOffset;

		stateLock.unlock();

		writeLock.unlock();

		// Checked after every lock is released, against the count and size values visible at that
		// point.
		if (count > size) {
			throw new Exception("Buffer overflow error.");
		} // end if

	} // end method

	public final int read(byte[] aBuffer, int aLength) throws Exception {
		final byte[] arr = aBuffer;

		if (arr == null) {
			return 0;
		}

		if (arr.length < 0 + aLength) {
			throw new Exception("array index out of bounds. offset + length extends beyond the length of the array.");
		}

		readLock.lock();

		int read = 0;

		// Copies at most min(aLength, count) bytes, starting at head and wrapping; an empty buffer
		// returns 0.
		for (int i = 0; i < aLength; i++) {
			if (i == count) {
				break;
			} // end if

			arr[i + 0] = buffer[(i + head) % size];
			read++;
		} // end for
		
		// Consumed bytes are released by moving head; the bytes themselves stay in the array until
		// overwritten.
		head = (head + read) % size;

		stateLock.lock();

		count -= read;
		
		stateLock.unlock();

		readLock.unlock();

		return read;
	} // end method

    public final void shrink() {
        readLock.lock();

        stateLock.lock();
        int bufSize = size;
        int offset = count;
        stateLock.unlock();

        // Shrinks only an enlarged array whose contents fit in the starting length, e.g. size 16,
        // capacity 8 and count 5 rebuilds at 8 with the five bytes at 0..4; a count of 8 or more
        // leaves the array as it is.
        if (bufSize > capacity && offset < capacity) {
            int newSize = capacity;
            int prevSize = size;

            writeLock.lock();

            byte[] newBuffer = new byte[newSize];
            if (offset > 0) {
                if (tail > head) {
                    System.arraycopy(buffer, head, newBuffer, 0, offset);
                } else {
                    final int front = prevSize - (head);
                    final int rear = offset - front;

                    System.arraycopy(buffer, head, newBuffer, 0, front);
                    System.arraycopy(buffer, 0, newBuffer, front, rear);
                } // end if-else
            } // end if

            buffer = null; // help for GC

            buffer = newBuffer;

            stateLock.lock();

            head = 0;
            count = offset;
            size = newSize;
            tail = offset;

            stateLock.unlock();

            writeLock.unlock();

            Logger.debug(LogCategory.LOCO_SSL, "reduce buffer(%s). prev buf:%s, cur buf:%s", name, prevSize, newSize);
        }

        readLock.unlock();

    }

	public final int peek(byte[] aBuffer, int aLength) throws Exception {
		final byte[] arr = aBuffer;

		if (arr == null) {
			return 0;
		}

		if (arr.length < 0 + aLength) {
			throw new Exception("array index out of bounds. offset + length extends beyond the length of the array.");
		}

		readLock.lock();

		int read = 0;

		// Same copy as read, but head and count are left unchanged, so the same bytes come back on
		// the next read.
		for (int i = 0; i < aLength; i++) {
			if (i == count) {
				break;
			} // end if

			arr[i + 0] = buffer[(i + head) % size];
			read++;
		} // end for

		readLock.unlock();

		return read;
	} // end method
	
	/**
	 * Empties by resetting the indices only; the array keeps its current, possibly enlarged,
	 * length until shrink is called.
	 */
	public final void clear() {
		readLock.lock();
		writeLock.lock();

		stateLock.lock();

		head = 0;
		tail = 0;
		count = 0;

		stateLock.unlock();
	    
		writeLock.unlock();
		readLock.unlock();
	} // end method

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("head:" + this.head);
		sb.append("//tail:" + this.tail);
		sb.append("//count:" + this.count);
		sb.append("//size:" + this.size);

		return sb.toString();
	} // end method

}
