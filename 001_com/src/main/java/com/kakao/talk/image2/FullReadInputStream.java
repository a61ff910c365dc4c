package com.kakao.talk.image2;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Read calls loop until the requested length is filled or the stream ends. They return -1 only
 * when nothing was read.
 */
final class FullReadInputStream extends FilterInputStream {
    public FullReadInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public final int read(byte[] bArr) throws IOException {
        // Example: a 100-byte buffer receiving chunks of 40, 40 and 15 and then end of stream
        // returns 95.
        int i = 0;
        while (i < bArr.length) {
            int read = super.read(bArr, i, bArr.length - i);
            if (read == -1) {
                if (i == 0) {
                    return -1;
                }
                break;
            } else {
                i += read;
            }
        }
        return i;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        int i3 = 0;
        while (i3 < i2) {
            int read = super.read(bArr, i + i3, i2 - i3);
            if (read == -1) {
                if (i3 == 0) {
                    return -1;
                }
                break;
            } else {
                i3 += read;
            }
        }
        return i3;
    }

    @Override
    public final long skip(long j) throws IOException {
        long j2 = 0;
        while (j2 < j) {
            long skip = super.skip(j - j2);
            if (skip == 0) {
                if (super.read() < 0) {
                    break;
                }
                skip = 1;
            }
            j2 += skip;
        }
        return j2;
    }
}
