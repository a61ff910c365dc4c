/*
 * Frame codec whose header is one 4-byte little-endian length giving the body size. encode passes
 * a body through LocoCrypto.decrypt, and decode is not supported.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class LocoFrameCodec implements Codec {

    @Override
    public final int getMaxSize() {
        // Largest frame size the codec reports: 4096 bytes.
        return 1024 * 4;
    }

    @Override
    public final int getBodySize(byte[] headerBytes) {
        // For example, header bytes 10 01 00 00 give a body size of 272.
        return ByteBuffer.wrap(headerBytes, 0, 4).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get();
    }

    @Override
    public final Object decode(byte[] headerBytes, byte[] bodyBytes) {
        throw new UnsupportedOperationException("Unsupported onComplete()");
    }

    @Override
    public final int getHeaderSize() {
        return 4;
    }

    @Override
    public final byte[] encode(byte[] bodyBytes) {
        try {
            // Any failure is logged and returned as null, so callers must check for null.
            return LocoCrypto.decrypt(bodyBytes);
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }
}
