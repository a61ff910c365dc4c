/*
 * One framing layer: its header size, the body length read from a header, its buffer capacity, and
 * how it decodes or transforms a frame.
 */
package com.kakao.talk.loco;

public interface Codec<T> {
    int getHeaderSize();
    int getBodySize(byte[] data);
    int getMaxSize();
    T decode(byte[] header, byte[] body);
    byte[] encode(byte[] data);
}
