/*
 * Runnable that carries a public result field, which the run method fills for the caller to read.
 */
package com.kakao.talk.util;

public abstract class ResultTask<V> implements Runnable {
    public V result;
}
