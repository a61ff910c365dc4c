/*
 * Converts one element into the text that CollectionJoiner places between commas.
 */
package com.kakao.talk.util;

public interface ElementStringifier<T> {
    String stringify(T item);
}
