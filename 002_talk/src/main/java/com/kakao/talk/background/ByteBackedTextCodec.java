/*
 * Holds an AesCipher made from the given key and turns encoded strings back into text through its
 * decrypt method.
 */
package com.kakao.talk.background;

public final class ByteBackedTextCodec {
    private AesCipher decoder;

    public ByteBackedTextCodec(byte[] key) {
        this.decoder = new AesCipher(key);
    }

    public final String decode(String encoded) {
        return this.decoder.decrypt(encoded);
    }
}
