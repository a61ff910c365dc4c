/*
 * Turns a value of type T into encrypted bytes and may raise the javax.crypto padding or
 * block-size exceptions.
 */
package com.kakao.talk.loco;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public interface Encryptor<T> {
    byte[] encrypt(T data) throws BadPaddingException, IllegalBlockSizeException;
}
