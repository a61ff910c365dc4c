/*
 * Key-exchange choices, each with the id written into the handshake and a JCE transformation; only
 * RSA has one.
 */
package com.kakao.talk.loco;

public enum KeyType {
    RSA(1, "RSA/None/PKCS1Padding"), DH(2, "");

    int id;
    String transformation;

    KeyType(int id, String transformation) {
        this.id = id;
        this.transformation = transformation;
    }
}
