/*
 * Input stream wrapper that keeps reading and skipping until the requested amount is reached or
 * the stream ends. Callers therefore get full counts instead of the short results the underlying
 * stream may return.
 */
package com.kakao.talk.image2;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class FullReadInputStream extends FilterInputStream {
    public FullReadInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        // A zero-length buffer returns 0 without reading.
        int total = 0;
        while (total < buffer.length) {
            int read = super.read(buffer, total, buffer.length - total);
            // End of stream returns -1 only when nothing was read; asking for 100 bytes with 60
            // left returns 60, and the next call returns -1.
            if (read == -1) {
                if (total == 0) {
                    return -1;
                }
                break;
            } else {
                total += read;
            }
        }
        return total;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int total = 0;
        while (total < length) {
            int read = super.read(buffer, offset + total, length - total);
            if (read == -1) {
                if (total == 0) {
                    return -1;
                }
                break;
            } else {
                total += read;
            }
        }
        return total;
    }

    @Override
    public final long skip(long count) throws IOException {
        long skipped = 0;
        while (skipped < count) {
            long skip = super.skip(count - skipped);
            // When skip makes no progress, one read tests for end of stream: a byte read counts as
            // one skipped, and -1 stops the loop with the count so far.
            if (skip == 0) {
                if (super.read() < 0) {
                    break;
                }
                skip = 1;
            }
            skipped += skip;
        }
        return skipped;
    }
}
