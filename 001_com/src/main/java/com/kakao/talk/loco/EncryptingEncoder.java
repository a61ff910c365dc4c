/*
 * Turns an outgoing packet into a wire frame by encrypting its bytes with LocoCrypto and prefixing
 * the ciphertext length as a 4-byte little-endian int.
 */
package com.kakao.talk.loco;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public final class EncryptingEncoder implements Encryptor<OutgoingPacket> {
    @Override
    public final byte[] encrypt(OutgoingPacket writable) throws BadPaddingException, IllegalBlockSizeException {
        byte[] plainText = writable.getBytes();
        byte[] body = LocoCrypto.encrypt(plainText);

        // For example, a 32-byte ciphertext gives a 36-byte frame beginning 20 00 00 00.
        final ByteBuffer buf = ByteBuffer.allocate(4 + body.length);
        buf
                .order(ByteOrder.LITTLE_ENDIAN)
                .putInt(body.length)
                .put(body)
                .flip();

        // array() returns the whole backing array, which is exactly 4 + body.length long, so flip
        // has no effect on the result.
        return buf.array();
    }
}
