/*
 * Builds the first message of a secure connection: the session AES key, RSA-encrypted, behind a
 * 12-byte little-endian header. The constructor does the encryption once, and serialize only lays
 * out the bytes.
 */
package com.kakao.talk.loco;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

/**
 * 프로토콜 초기 메시지.
 * 다른 메시지와 달리 공통 header 형식이 지키지 않아 Serialize 메서드를 따로 사용
 */
public final class HandshakeKey {
    private final KeyType keyType = KeyType.RSA;
    private byte[] encryptedKey;
    private Cipher cipher;

    public HandshakeKey() throws BadPaddingException, IllegalBlockSizeException {
        this.cipher = LocoCrypto.createRsaCipher(keyType);
        // aesKey is static, so every handshake in the process wraps the same session key.
        this.encryptedKey = cipher.doFinal(LocoCrypto.aesKey.getEncoded());
    }

    public final byte[] serialize() {
        // Layout is key length, key type id (1 for RSA), cipher id (1 for AES_CBC128), then the
        // key; a 128-byte encrypted key would give 140 bytes.
        ByteBuffer buf = ByteBuffer.allocate(4 + 4 + 4 + this.encryptedKey.length);
        buf.order(ByteOrder.LITTLE_ENDIAN);

        buf
                .putInt(this.encryptedKey.length)
                .putInt(this.keyType.id)
                .putInt(LocoCrypto.algorithm.id)
                .put(this.encryptedKey)
                .flip();

        return buf.array();
    }
}
