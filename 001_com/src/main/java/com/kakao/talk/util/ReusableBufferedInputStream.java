/*
 * A 16 KB buffered stream whose buffer can be reused for several input streams one after another.
 */
package com.kakao.talk.util;

import java.io.BufferedInputStream;
import java.io.InputStream;

public final class ReusableBufferedInputStream extends BufferedInputStream {
    public ReusableBufferedInputStream() {
        super(null, 16384);
    }

    /**
     * Clears the mark, position and buffered count so that no bytes left over from the previous
     * stream are read; it must be called before the first read.
     */
    public final void setInputStream(InputStream inputStream) {
        this.markpos = -1;
        this.pos = 0;
        this.count = 0;
        this.in = inputStream;
    }
}
