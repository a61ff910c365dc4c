/*
 * Symmetric cipher choices, each with the id written into the handshake and a JCE transformation;
 * only AES_CBC128 has one.
 */
package com.kakao.talk.loco;

public enum CipherType {
    AES_CBC128(1, "AES/CBC/PKCS7Padding"),
    AES_CFB128(2, ""),
    AES_OFB128(3, ""),
    RC4(4, "");

    int id;
    String transformation;

    CipherType(int id, String transformation) {
        this.id = id;
        this.transformation = transformation;
    }
}
