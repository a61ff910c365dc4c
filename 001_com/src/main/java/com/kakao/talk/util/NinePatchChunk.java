/*
 * Parses a serialized nine-patch chunk, read from a byte array in the platform's native byte
 * order, into stretch divisions, colors and padding. decode reads a fixed header, checks the
 * division counts and then fills the three arrays in order.
 */
package com.kakao.talk.util;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class NinePatchChunk {
    public int[] xDivs;
    public int[] yDivs;
    public int[] colors;
    public Rect padding = new Rect();

    public static NinePatchChunk decode(byte[] data) {
        ByteBuffer shallowCopy = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        // A zero first byte means there is nothing to decode, so null is returned.
        if (shallowCopy.get() == (byte) 0) {
            return null;
        }
        NinePatchChunk chunk = new NinePatchChunk();
        chunk.xDivs = new int[shallowCopy.get()];
        chunk.yDivs = new int[shallowCopy.get()];
        chunk.colors = new int[shallowCopy.get()];
        // Counts must be even and nonzero: 2 or 4 pass, while 0 or 3 throw.
        checkDivisionCount(chunk.xDivs.length);
        checkDivisionCount(chunk.yDivs.length);
        // These two ints, and the one after the padding, are read only to move the buffer forward.
        shallowCopy.getInt();
        shallowCopy.getInt();
        chunk.padding.left = shallowCopy.getInt();
        chunk.padding.right = shallowCopy.getInt();
        chunk.padding.top = shallowCopy.getInt();
        chunk.padding.bottom = shallowCopy.getInt();
        shallowCopy.getInt();
        readInts(chunk.xDivs, shallowCopy);
        readInts(chunk.yDivs, shallowCopy);
        readInts(chunk.colors, shallowCopy);
        return chunk;
    }

    private static void checkDivisionCount(int count) {
        if (count == 0 || (count & 1) != 0) {
            throw new RuntimeException("invalid nine-patch: " + count);
        }
    }

    private static void readInts(int[] data, ByteBuffer buffer) {
        int length = data.length;
        for (int i = 0; i < length; i++) {
            data[i] = buffer.getInt();
        }
    }
}
