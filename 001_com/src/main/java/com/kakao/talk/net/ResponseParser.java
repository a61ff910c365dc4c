/*
 * Builds a typed result from a reply; convertResult creates implementors reflectively through a
 * no-argument constructor.
 */
package com.kakao.talk.net;

import com.kakao.skeleton.json.ReadableObject;

public interface ResponseParser<T> {
    T parse(ReadableObject result);
}
